package update

import androidx.fragment.app.FragmentManager
import com.telrolia.typhoonbase.widget.dialog.UpdateDialog

/**
 * Configures and shows the UpdateDialog.
 */
class UpdateDialogBuilder {

    private var message: String? = null
    private var force = false
    private var versionName: String? = null
    private var updateUrl: String? = null

    fun message(message: String?) = apply { this.message = message }

    fun isForce(force: Boolean) = apply { this.force = force }

    fun versionName(versionName: String?) = apply { this.versionName = versionName }

    fun updateUrl(updateUrl: String?) = apply { this.updateUrl = updateUrl }

    fun show(fragmentManager: FragmentManager) {
        UpdateDialog()
            .setUpdateContent(message)
            .setForceUpdate(force)
            .setNewVersion(versionName)
            .setDownloadUrl(updateUrl)
            .show2(fragmentManager)
    }
}

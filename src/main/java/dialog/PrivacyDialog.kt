package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.telrolia.dialog.WebLinkDialog

/**
 * The privacy-policy dialog: a WebLinkDialog whose links go to the activity it is attached to.
 */
class PrivacyDialog : WebLinkDialog() {

    private var titleVisible = true

    /** Counts a pending add, so a dialog shown in onCreate is not shown again in onResume. */
    val isShowing: Boolean
        get() = isShowing2() || isAdded

    fun attach(activity: FragmentActivity): PrivacyDialog {
        if (activity is WebLinkDialog.LinkClickListener) {
            setLinkListener(activity)
        }
        return this
    }

    fun setTitleVisible(visible: Boolean): PrivacyDialog {
        titleVisible = visible
        return this
    }

    fun setTitleColor(color: Int): PrivacyDialog {
        titleTextColor = color
        return this
    }

    override fun setTitle(title: CharSequence?): PrivacyDialog {
        super.setTitle(title)
        return this
    }

    override fun setContent(content: CharSequence?): PrivacyDialog {
        super.setContent(content)
        return this
    }

    fun setButtonTexts(negative: CharSequence, positive: CharSequence): PrivacyDialog {
        super.setButtonTexts(negative, positive)
        return this
    }

    fun setButtonColors(negative: Int, positive: Int): PrivacyDialog {
        setButtonTextColors(negative, positive)
        return this
    }

    fun setClickListeners(negative: (View) -> Unit, positive: (View) -> Unit): PrivacyDialog {
        setButtonListeners(View.OnClickListener(negative), View.OnClickListener(positive))
        return this
    }

    fun show(fragmentManager: FragmentManager) {
        show2(fragmentManager)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.createContentView(inflater, container, savedInstanceState)
        if (!titleVisible) {
            titleView.visibility = View.GONE
        }
        return view
    }

    interface LinkClickListener : WebLinkDialog.LinkClickListener
}

/*
 * Shows an update dialog with the new version label and a scrollable changelog, and acts when the
 * progress view is tapped. In force mode it downloads the APK in-app, reports progress back to the
 * same view, then hands the file to the installer. Otherwise it dismisses itself and opens the
 * download URL in a browser. The setters must run before the view is built, because setupViews
 * reads the fields once. The companion flags are shared by every instance and guard against
 * duplicate downloads and duplicate dialogs.
 */
package com.telrolia.typhoonbase.widget.dialog

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.AppContextProvider as AppContext
import browser.BrowserUtils
import com.telrolia.dialog.base.BaseDialogFragment
import com.telrolia.typhoonbase.R
import com.telrolia.typhoonbase.widget.progress.UpdateProgressView
import download.DownloadClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import progress.ProgressListener
import storage.StorageDirs
import utils.AppUtils
import utils.FileUtils
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 自定义App升级对话框
 */
class UpdateDialog : BaseDialogFragment(), View.OnClickListener, ProgressListener {

    // App是否正在升级中
    private var updateJob: Job? = null

    /**
     * Both flags live in the companion, so they outlast any single dialog instance.
     */
    companion object {

        /**
         * True while a download runs; it is set before launch and cleared on success, on failure,
         * or if launching throws.
         */
        val forceUpdating = AtomicBoolean(false)
        /**
         * Once true, show2 ignores later calls on any instance until something sets it back to
         * false.
         */
        var dialogShown = false
    }

    /**
     * Kept so that onProgress and the failure path can update the same view after setup.
     */
    private var progressView: UpdateProgressView? = null

    // App下载路径
    private var downloadUrl: String? = null

    // 新版本号
    private var newVersion: String? = null

    // 升级日志
    private var updateContent: String? = null

    // 是否强制升级
    private var forceUpdate = false

    /**
     * Restores the fields using the same keys onSaveInstanceState writes, so a recreated dialog
     * keeps its content and mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            downloadUrl = savedInstanceState.getString("update_download_url")
            newVersion = savedInstanceState.getString("update_new_version")
            updateContent = savedInstanceState.getString("update_content")
            forceUpdate = savedInstanceState.getBoolean("update_force", false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("update_download_url", downloadUrl)
        outState.putString("update_new_version", newVersion)
        outState.putString("update_content", updateContent)
        outState.putBoolean("update_force", forceUpdate)
    }

    /**
     * Reads the fields at view creation, so values set after this point do not reach the views.
     */
    private fun setupViews(rootView: View) {
        val context = rootView.context
        val imgClose = rootView.findViewById<ImageView>(R.id.imgClose)
        imgClose.setOnClickListener(this)

        val tvNewVersion = rootView.findViewById<TextView>(R.id.tvNewVerson)
        val content = context.resources.getString(R.string.base_dialog_new_version)
        tvNewVersion.text = String.format(content, newVersion)

        val tvContent = rootView.findViewById<TextView>(R.id.tvUpdateContent)
        tvContent.text = updateContent
        tvContent.movementMethod = ScrollingMovementMethod.getInstance()

        progressView = rootView.findViewById(R.id.progressView)
        progressView?.setOnClickListener(this)
        progressView?.setText(
            if (forceUpdate) context.resources.getString(R.string.base_dialog_update_now)
            else context.resources.getString(R.string.base_dialog_update_background)
        )

        // Force mode blocks back, outside taps and the close icon, leaving the progress view as
        // the only action. Other modes hide the tips instead.
        if (forceUpdate) {
            setCancelable(false)
            setCancelOnTouchOutside(false)
            rootView.findViewById<View>(R.id.imgClose).visibility = View.GONE
        } else {
            rootView.findViewById<View>(R.id.tvTips).visibility = View.GONE
            rootView.findViewById<View>(R.id.tvTipsContent).visibility = View.GONE
        }
    }

    /**
     * Only force mode downloads in-app; other modes dismiss first, then open the browser.
     */
    private fun update() {
        if (forceUpdate) {
            startForceUpdate()
        } else {
            dismiss()
            openDownloadPage()
        }
    }

    /**
     * Each setter returns this so calls can be chained before show2.
     */
    fun setNewVersion(version: String?): UpdateDialog {
        this.newVersion = version
        return this
    }

    fun setDownloadUrl(url: String?): UpdateDialog {
        this.downloadUrl = url
        return this
    }

    fun setUpdateContent(content: String?): UpdateDialog {
        this.updateContent = content
        return this
    }

    fun setForceUpdate(enable: Boolean): UpdateDialog {
        forceUpdate = enable
        return this
    }

    fun openDownloadPage() {
        BrowserUtils.open(activity, downloadUrl)
    }

    /**
     * 强制升级
     */
    fun startForceUpdate() {

        // 升级任务正在进行时不重复启动
        if (updateJob != null && !updateJob!!.isCancelled && !updateJob!!.isCompleted) return

        // forceUpdating用于防止重复下载apk
        if (!forceUpdating.get()) {
           // The flag is set before the coroutine starts, so a second tap or dialog sees it
           // immediately.
           forceUpdating.set(true)
            try {
                updateJob = lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        // This dialog is passed as the ProgressListener, so download progress
                        // arrives in onProgress.
                        val efficientDownloadHelper = DownloadClient.create(this@UpdateDialog)
                        val body = efficientDownloadHelper.download(downloadUrl)
                        // The file is named from the URL's base name plus its extension, inside
                        // the download directory.
                        val file = File(
                            StorageDirs.downloadDir(), FileUtils.getFileNameNoExtension(downloadUrl) +
                                    FileUtils.getFileExtension(downloadUrl)
                        )
                        FileUtils.writeFile(body.byteStream(), file)
                        // The flag is cleared before installing, so a new download is allowed once
                        // the file is written.
                        forceUpdating.set(false)
                        // Installing must run on the main thread; the authority is the package
                        // name plus ".fileprovider".
                        withContext(Dispatchers.Main.immediate) {
                            AppUtils.installApk(
                                AppContext.get(),
                                AppContext.get().packageName,
                                AppContext.get().packageName + ".fileprovider",
                                file.absolutePath
                            )
                        }
                    } catch (e: Throwable) {
                        // A cancel from onDestroyView also ends up here, which clears the flag so
                        // a later dialog can download again.
                        e.printStackTrace()
                        forceUpdating.set(false)
                        withContext(Dispatchers.Main.immediate) {
                            progressView!!.setStatus(UpdateProgressView.STATUS_IDLE)
                            // The toast shows only while the fragment is still attached to an
                            // activity.
                            if (activity != null) {
                                Toast.makeText(
                                   AppContext.get(),
                                   AppContext.get().resources.getString(R.string.base_toast_update_failed),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
               // Covers a launch that throws, so the flag never stays stuck at true.
               forceUpdating.set(false)
            }
        }
    }

    override fun onProgress(current: Long, total: Long, done: Boolean) {
        if (done) {
            progressView?.setStatus(UpdateProgressView.STATUS_IDLE)
        } else {
            // Converts bytes to a percentage. For example, 512 of 2048 gives 512*100/2048 = 25.
            progressView?.setProgress((current * 100 / total).toInt())
        }
    }

    override fun createContentView(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        contentBundle: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.base_dialog_update, container, false)
        setupViews(view)
        return view
    }

    /**
     * The job is cancelled here so the download does not outlive the view it updates.
     */
    override fun onDestroyView() {
        updateJob?.cancel()
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgClose -> dismiss()
            R.id.progressView -> update()
        }
    }

    /**
     * The static flag lets at most one update dialog show at a time, across all instances.
     */
    override fun show2(fragmentManager: FragmentManager) {
        if (!dialogShown) {
            dialogShown = true
            super.show2(fragmentManager)
        }
    }
}

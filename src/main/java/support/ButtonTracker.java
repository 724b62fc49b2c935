package support;

import android.text.TextUtils;
import android.view.View;

import com.mcto.sspsdk.component.button.DownloadButtonView;
import com.mcto.sspsdk.download.DownloadManager;

import app.download2.DownloadTask;

/**
 * The download button's click handling in the iQiyi SDK (the button calls it on a click): the
 * click hands the app's download (its url and apk name) to the SDK's download manager.
 */
public class ButtonTracker implements View.OnClickListener {
    private final String extra;
    private String downloadUrl;
    private String apkName;

    public ButtonTracker(DownloadButtonView button, String extra) {
        this.extra = extra;
    }

    public void setDownloadInfo(String downloadUrl, String apkName) {
        this.downloadUrl = downloadUrl;
        this.apkName = apkName;
    }

    /** The banner's form: the app's package and its apk name. */
    public void bind(String packageName, String apkName) {
        this.apkName = apkName;
    }

    /** The landing page's form: its page and the app's download url; the download goes by the latter. */
    public void setUrls(String landingUrl, String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(View v) {
        DownloadManager manager = DownloadManager.getInstance();
        if (manager == null || TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        DownloadTask.Builder builder = new DownloadTask.Builder().setDownloadUrl(downloadUrl).setApkName(apkName);
        if (extra != null) {
            builder.setExtra(extra);
        }
        manager.addTask(builder.build());
    }
}

package app.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the user to confirm an app download that GDT wants to start: fetches the app's details
 * from the URL the SDK gives (name, version, developer), shows them with confirm and cancel, and
 * tells the SDK's callback the answer. Without details the download is cancelled.
 */
public class ComplianceDownloadTask extends AsyncTask<String, Void, String> {
    private static final String TAG = "galtedor_Compliance";

    private final Activity activity;
    private final ViewGroup container;
    private final DownloadConfirmCallBack callBack;

    public ComplianceDownloadTask(Activity activity, ViewGroup container, DownloadConfirmCallBack callBack) {
        this.activity = activity;
        this.container = container;
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            AdLog.e(TAG, "compliance info", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onPostExecute(String result) {
        JSONObject data = null;
        try {
            data = result == null ? null : new JSONObject(result).optJSONObject("data");
        } catch (Exception e) {
            AdLog.e(TAG, "compliance info parse", e);
        }
        if (data == null || activity == null || activity.isFinishing()) {
            callBack.onCancel();
            return;
        }
        String message = data.optString("appName") + "\n" + data.optString("versionName") + "\n" + data.optString("authorName");
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callBack.onConfirm())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callBack.onCancel())
                .setOnCancelListener(dialog -> callBack.onCancel())
                .show();
    }
}

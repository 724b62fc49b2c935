/*
 * Sends a zipped crash report to ApiConfig.crashUploadUrl as a multipart form. The form carries
 * device, app and SDK fields, and OkHttp sends it asynchronously. Only a 200 response deletes the
 * zip and its source crash file. A failure or any other status leaves both files, so
 * CrashHandler's startup pass can retry.
 */
package app.crash;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.comm.DeviceInfoUtil;
import app.permission.AdLog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import api.ApiConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CrashUploader {
    public static final String LOG_TAG = GaltedorSDK.logPrefix + "MhCrash";

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Returns at once; the request runs on an OkHttp thread. imm is sent as the "immediate" field:
     * 1 when called right after a crash, 0 from the startup pass. Errors while building the
     * request are swallowed. A new client is built per call with a 15-second read timeout.
     */
    public static void uploadCrashFile(final Context context, final File zipFile, final File srcFile, final int imm) {
        try {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", zipFile.getName(),RequestBody.create(MediaType.parse("application/octet-stream"), zipFile))
                    .addFormDataPart("model", DeviceInfoUtil.getModel())
                    .addFormDataPart("manufacturer", DeviceInfoUtil.getManufacturer())
                    .addFormDataPart("os_version", DeviceInfoUtil.getOsVersion())
                    .addFormDataPart("sdk_version", GaltedorSDK.getVersion())
                    .addFormDataPart("app_id", String.valueOf(GaltedorSDK.getInstance().getAppId()))
                    .addFormDataPart("app_bundle_id", DeviceInfoUtil.getPackageName(context))
                    .addFormDataPart("did", ApiConfig.getDeviceId(context))
                    .addFormDataPart("immediate", String.valueOf(imm))
                    .addFormDataPart("os", "android")
                    .build();
            final Request request = new Request.Builder()
                    .post(requestBody)
                    .url(ApiConfig.crashUploadUrl)
                    .removeHeader("X-Requested-With")
                    .addHeader("X-Requested-With", "")
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@annotation.NonNullParam Call call, @annotation.NonNullParam IOException e) {
                    try {
                        AdLog.error(LOG_TAG, "upload fail " + zipFile.getName(),e);
                    } catch (Exception ex) {
                    }
                }
                @Override
                public void onResponse(@annotation.NonNullParam Call call, @annotation.NonNullParam Response response) {
                    try {
                        AdLog.debug(LOG_TAG,"upload "+zipFile.getName()+" code="+response.code());
                        // Only exactly 200 counts as success; a 201 or 204, for example, keeps
                        // both files.
                        if (response.code() == 200) {
                            try {
                                if (srcFile != null) {
                                    boolean b = srcFile.delete();
                                    AdLog.debug(LOG_TAG,"delete src=" + srcFile.getName() + " r=" + b);
                                }
                            }catch (Exception exx) {

                            }
                            if (zipFile != null) {
                                boolean b = zipFile.delete();
                                zipFile.delete();
                                AdLog.debug(LOG_TAG, "delete file=" + zipFile.getName() + " r=" + b);
                            }
                        }
                    } catch (Exception ex) {
                    } finally {
                        // Closed on every path so the connection is released even when deletion
                        // throws.
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}

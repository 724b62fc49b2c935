package com.galtedor.adsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.galtedor.adsdk.base.BaseAdData;
import com.galtedor.adsdk.base.DownloadCallback;

/** Asks before an ad's APK download starts; the answer "download" starts it. */
public class DownloadDialogActivity extends Activity {
    /** The ad waiting for the answer (an intent cannot carry it). */
    static DownloadCallback pending;

    public static void skipDownloadDialogActivity(Context context, DownloadCallback callback) {
        pending = callback;
        Intent intent = new Intent(context, DownloadDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final DownloadCallback callback = pending;
        pending = null;
        final BaseAdData ad = callback == null ? null : callback.getAdData();
        if (ad == null) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(ad.getTitle())
                .setPositiveButton(R.string.mh_download_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ad.downloadNow();
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}

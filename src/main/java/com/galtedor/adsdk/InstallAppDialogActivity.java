package com.galtedor.adsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.galtedor.adsdk.comm.ApkDownloadHelper;

import java.io.File;

/** Opened from the "download finished" notification: asks whether to install the APK, then opens the installer. */
public class InstallAppDialogActivity extends Activity {
    static final String EXTRA_ID = "notify_id";
    static final String EXTRA_ICON = "icon";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_PACKAGE = "package";
    static final String EXTRA_FILE = "file";

    public static Intent createIntent(Context context, int notifyId, String iconUrl, String title, String packageName, String filePath) {
        Intent intent = new Intent(context, InstallAppDialogActivity.class);
        intent.putExtra(EXTRA_ID, notifyId);
        intent.putExtra(EXTRA_ICON, iconUrl);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PACKAGE, packageName);
        intent.putExtra(EXTRA_FILE, filePath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String packageName = getIntent().getStringExtra(EXTRA_PACKAGE);
        final String path = getIntent().getStringExtra(EXTRA_FILE);
        new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra(EXTRA_TITLE))
                .setPositiveButton(R.string.mh_download_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (path != null) {
                            startActivity(ApkDownloadHelper.createInstallIntent(InstallAppDialogActivity.this,
                                    packageName, new File(path)));
                        }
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

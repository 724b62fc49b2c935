package com.galtedor.adsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/** A dialog with a title and a text (an app's description, its permissions). */
public class TextDialogActivity extends Activity {
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_TEXT = "text";

    public static void skipTextDialogActivity(Context context, String title, String text) {
        start(context, TextDialogActivity.class, title, text);
    }

    static void start(Context context, Class<? extends Activity> type, String title, String text) {
        Intent intent = new Intent(context, type);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra(EXTRA_TITLE))
                .setMessage(getIntent().getStringExtra(EXTRA_TEXT))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}

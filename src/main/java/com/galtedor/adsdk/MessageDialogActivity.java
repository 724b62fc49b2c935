package com.galtedor.adsdk;

import android.content.Context;

/** The same dialog for a message (an app's permissions list). */
public class MessageDialogActivity extends TextDialogActivity {

    public static void skipMessageDialogActivity(Context context, String title, String text) {
        start(context, MessageDialogActivity.class, title, text);
    }
}

package com.xiaomi.onetrack.util;

import android.text.TextUtils;

public class StringUtil2 {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }
}

/*
 * Holds a success code of zero and four public string keys, all static final constants with no
 * behaviour of their own.
 */
package com.xiaomi.onetrack.http;

import ijiami_1011.s.s.s_2;

public class NetConstants {
    public static final int CODE_SUCCESS = 0;
    public static final String KEY_CODE = s_2.d(new byte[]{}, "");
    public static final String KEY_MESSAGE = s_2.d(new byte[]{}, "");
    public static final String KEY_DATA = s_2.d(new byte[]{}, "");
    public static final String KEY_RESULT = s_2.d(new byte[]{}, "");
}

package com.miui.zeus.comp.videoplayer;

import ijiami_1011.s.s.s_2;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = s_2.d(new byte[]{}, "");
    public static final String BUILD_TYPE = s_2.d(new byte[]{}, "");
}

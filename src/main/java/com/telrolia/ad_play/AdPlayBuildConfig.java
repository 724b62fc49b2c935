/*
 * Holds constant build flags for the ad_play module: a release build with DEBUG false.
 */
package com.telrolia.ad_play;

public final class AdPlayBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.telrolia.ad_play";
  public static final String BUILD_TYPE = "release";
}

/*
 * Holds constant build flags for the permissionrequest module: a release build with DEBUG false.
 */
package com.telrolia.permissionrequest;

public final class PermissionRequestBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.telrolia.permissionrequest";
  public static final String BUILD_TYPE = "release";
}

package app.build;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.android.livemetrics";
  public static final String BUILD_TYPE = "release";
}

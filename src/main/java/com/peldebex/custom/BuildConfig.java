package com.peldebex.custom;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.peldebex.custom.pbmaster";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2026111610;
  public static final String VERSION_NAME = "1.9.6";
}

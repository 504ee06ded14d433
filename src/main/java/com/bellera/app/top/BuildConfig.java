package com.bellera.app.top;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bellera.app.top";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_MODE = "PROD";
  public static final String SDK_VERSION = "7.0.1.2";
}

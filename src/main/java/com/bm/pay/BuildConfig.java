package com.bm.pay;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  @Deprecated
  public static final String APPLICATION_ID = "com.bm.pay";
  public static final String applicationId = "com.jalvitra.platform";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 104;
  public static final String VERSION_NAME = "0.25";
  public static final String LIBRARY_PACKAGE_NAME = "com.bm.pay";
  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}

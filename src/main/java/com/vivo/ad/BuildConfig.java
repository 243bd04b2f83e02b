package com.vivo.ad;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  @Deprecated
  public static final String APPLICATION_ID = "com.vivo.ad";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5560;
  public static final String VERSION_NAME = "5560";
  public static final String LIBRARY_PACKAGE_NAME = "com.vivo.ad";
}

package com.fenrezo.vivo.sdk;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String LIBRARY_PACKAGE_NAME = "com.fenrezo.vivo.sdk";

    @Deprecated
    public static final String APPLICATION_ID = "com.fenrezo.vivo.sdk";




    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 4720;
    public static final String VERSION_NAME = "4720";
}

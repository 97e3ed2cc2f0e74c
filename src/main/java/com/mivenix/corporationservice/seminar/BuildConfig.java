package com.mivenix.corporationservice.seminar;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.mivenix.corporationservice.seminar";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "flavorProduct";
    public static final int VERSION_CODE = 13;
    public static final String VERSION_NAME = "1.0.9";
    public static final boolean APP_DEBUG = false;
    public static final boolean APP_TEST = false;
    public static final String R_DATE = "2020/03/25";
    public static final String SUB_VERSION = "R01";
}

package com.ixranor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ixranor";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "3.4.5";
    public static final boolean wei = false;
    public static final int VERSION_CODE = 94;
}

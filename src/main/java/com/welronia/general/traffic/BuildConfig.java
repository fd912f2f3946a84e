package com.welronia.general.traffic;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  @Deprecated
  public static final String APPLICATION_ID = "com.welronia.general.traffic";
  public static final String LIBRARY_PACKAGE_NAME = "com.welronia.general.traffic";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20200616;
  public static final String VERSION_NAME = "0.1.0";
}

package com.myapp.sdkproxy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.myapp.sdkproxy";
  public static final String BUILD_TYPE = "release";
  public static final boolean ENABLE_DEBUG = false;
}

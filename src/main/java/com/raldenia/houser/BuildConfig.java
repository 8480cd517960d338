package com.raldenia.houser;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.raldenia.houser";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "QQ";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.3.0";
  public static final String API_URL = "http://app-api.example/sfsq";
  public static final String PHP_API_URL = "http://mobile.example/api/v1";
  public static final String LOGS_TYPE = "C";
}

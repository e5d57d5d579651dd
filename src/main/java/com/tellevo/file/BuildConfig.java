package com.tellevo.file;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tellevo.filepro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dolphin";
  public static final int VERSION_CODE = 952;
  public static final String VERSION_NAME = "1.27.11";
  public static final String APP_KEY = "YOUR_APP_KEY";
  public static final String BASE_MESSAGE = "I am the base apk";
  public static final String BUILD_SCOPE = "all";
}

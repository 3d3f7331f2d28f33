package com.talnelin.mall;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talnelin.mall";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yto_mall";
  public static final int VERSION_CODE = 10002;
  public static final String VERSION_NAME = "1.0.2";
  public static final boolean ENABLE_DEBUG = false;
}

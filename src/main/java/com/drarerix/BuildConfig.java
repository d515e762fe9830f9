package com.drarerix;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.wassafat.sahraouia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wassafatsahraouia";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.6";
}

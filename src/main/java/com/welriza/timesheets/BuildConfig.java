package com.welriza.timesheets;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welriza.timesheets";
  public static final String BUILD_TYPE = "timesheet";
  public static final int VERSION_CODE = 967;
  public static final String VERSION_NAME = "9.67";
}

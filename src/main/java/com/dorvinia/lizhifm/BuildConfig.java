package com.dorvinia.lizhifm;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.yingwenge.diantai";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 86182;
  public static final String VERSION_NAME = "4.2.0";


  //测试日志开关
  public final static boolean LOG_FILE = false;
  public final static int EXOPACKAGE_FLAGS = 0;
  //渠道
  public final static boolean CHANNEL_ANZHI = true;
}

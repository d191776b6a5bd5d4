package com.getvymo.android;

public final class BuildConfig {
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
}

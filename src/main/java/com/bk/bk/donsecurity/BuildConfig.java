package com.bk.bk.donsecurity;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}

package com.tallavan.game.yellow;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tallavan.game.yellow";
  public static final String BUILD_TYPE = "release";
}

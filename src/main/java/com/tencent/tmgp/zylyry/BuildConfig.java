package com.tencent.tmgp.zylyry;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}

package com.zaldanex;

/**
 * Build constants, as the Android build would generate them; this is the debug build.
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
}

package com.ixlerel.dev739608.app941477;

import android.os.Build;

/** Whether the platform can set wallpapers at all. */
public class WallpaperSupport {
    /** True only where the platform has no WallpaperManager (before API level 5). */
    public static boolean isUnsupported() {
        // ECLAIR is API level 5, so this is false on every later platform.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}

package com.ixlerel.dev739608.app941477;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** How the platform sets a wallpaper, and its picker as the fallback. */
public class WallpaperHelper {
    /** True where the platform sets wallpapers through its own crop screen (API 19 and up). */
    public static boolean needsIntent() {
        // KITKAT is API level 19.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** The platform's wallpaper picker is the fallback where it sets wallpapers itself. */
    public static boolean hasFallbackHandler() {
        // The same test as needsIntent, so a fallback exists exactly where the intent path is
        // used.
        return needsIntent();
    }

    /** Starts the platform's wallpaper picker, for when no app takes ACTION_ATTACH_DATA. */
    public static void launchFallbackHandler(Activity activity) {
        // Throws ActivityNotFoundException if nothing handles ACTION_SET_WALLPAPER.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}

/*
 * Passes the file to the support library's FileProvider.getUriForFile and returns the content URI
 * under the given authority.
 */
package com.ixlerel.dev739608.app941477;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/** Content URIs of the app's FileProvider. */
public class FileProviderWrapper {
    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}

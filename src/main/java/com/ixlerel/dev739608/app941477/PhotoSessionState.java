package com.ixlerel.dev739608.app941477;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's one photo session, shared by every page: decodes photos from the assets and keeps
 * them, keyed by asset path, so paging back does not decode again.
 */
public class PhotoSessionState {
    private static PhotoSessionState instance;

    private final Context context;
    private final LruCache<String, Bitmap> photos;

    private PhotoSessionState(Context context) {
        // The application context, so the lasting singleton holds no activity.
        this.context = context.getApplicationContext();
        // Budget in KiB, an eighth of the heap limit: 256 MiB gives 262144 / 8 = 32768 KiB.
        int maxKiB = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        photos = new LruCache<String, Bitmap>(maxKiB) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counted in KiB to match the budget; a bitmap under 1 KiB counts as 0.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * The context is used only on the first call.
     */
    public static synchronized PhotoSessionState getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoSessionState(context);
        }
        return instance;
    }

    /** The decoded photo of an asset, or null when it cannot be read. */
    public Bitmap getPhoto(String assetPath) {
        Bitmap photo = photos.get(assetPath);
        if (photo == null) {
            try (InputStream in = context.getAssets().open(assetPath)) {
                photo = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // Nothing is cached, so a later call tries the asset again.
                return null;
            }
            // An undecodable asset gives null, which LruCache would reject.
            if (photo != null) {
                photos.put(assetPath, photo);
            }
        }
        return photo;
    }
}

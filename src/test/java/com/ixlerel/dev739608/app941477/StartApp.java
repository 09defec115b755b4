/*
 * Resolves the launcher activity through the package manager and builds it through setup and
 * visible. It then idles the main looper, so pending posts finish before anything is read. When
 * that activity is the photo gallery, it also reads the current page through the pager adapter and
 * prints the page's file name from the photo_files array and its title.
 */
package com.ixlerel.dev739608.app941477;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app in Robolectric, its host here: launches the manifest's launcher activity, prints
 * what it shows and draws its window to target/screen.png. Run by the README's start command; it
 * asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Throws a null pointer if no activity in this package answers MAIN with LAUNCHER.
        ActivityInfo info = context.getPackageManager().resolveActivity(launcher, 0).activityInfo;
        launcher.setClassName(info.packageName, info.name);

        // The class is loaded by name, so the run follows whichever screen the manifest marks as
        // launcher.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.name);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen title: " + activity.getTitle());
        if (activity instanceof Photogallery_1601372927_013210047f_Content) {
            Photogallery_1601372927_013210047f_Content gallery = (Photogallery_1601372927_013210047f_Content) activity;
            int page = gallery.viewPager.getCurrentItem();
            View shown = gallery.pagerAdapter.fragmentRefs.get(page).get().getView();
            System.out.println("Shown photo: " + activity.getResources()
                    .getStringArray(R.array.Photogallery_1601372927_013210047f_photo_files)[page]);
            System.out.println("Photo title: " + ((TextView) shown.findViewById(R.id.photo_title)).getText());
        }

        View window = activity.getWindow().getDecorView();
        // The decor view's size after visible() sets the bitmap size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target must already exist; PNG ignores
        // the quality value 100.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window drawn to target/screen.png");
    }
}

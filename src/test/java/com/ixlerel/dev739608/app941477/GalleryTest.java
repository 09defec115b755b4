/*
 * Robolectric tests of the photo gallery screen. Each test builds the activity through controller,
 * which passes an optional index_position extra and runs setup. Helpers reach into the activity's
 * pagerAdapter.fragmentRefs for a page's live view. startedChooser checks that the next started
 * activity is a chooser wrapping the expected intent, and assertSharesPhoto adds that the shared
 * content URI serves the same bytes as the asset. The tests cover the start page and up
 * navigation, the menu entries, the storage permission flow behind set-as-wallpaper, sharing from
 * both menus, caption toggling across paging and recreation, and the wallpaper-changed toast.
 */
package com.ixlerel.dev739608.app941477;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Asset folder of the gallery's photos; photo file names are appended to it.
     */
    private static final String PHOTOS = "Photogallery_1601372927_013210047f/gallery_1/";
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * A null index leaves the extra out, and the first test expects the activity to start on page
     * 0 then.
     */
    private static ActivityController<Photogallery_1601372927_013210047f_Content> controller(Integer index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Photogallery_1601372927_013210047f_Content.class);
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        return Robolectric.buildActivity(Photogallery_1601372927_013210047f_Content.class, intent).setup();
    }

    private static Photogallery_1601372927_013210047f_Content launch() {
        return controller(null).get();
    }

    private static View page(Photogallery_1601372927_013210047f_Content activity, int position) {
        // Reaches the page's view through the fragment the adapter holds for that position, so
        // that page must already have been created.
        Fragment fragment = activity.pagerAdapter.fragmentRefs.get(position).get();
        return fragment.getView();
    }

    private static int captionVisibility(Photogallery_1601372927_013210047f_Content activity, int position) {
        return page(activity, position).findViewById(R.id.caption_layout).getVisibility();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Appends chunks of up to 4096 bytes in order until a read returns 0 or -1, then closes
        // the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static Intent startedChooser(Activity activity, String action) {
        // Consumes the next started activity, so repeated calls walk through the started intents
        // in order.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    private static void assertSharesPhoto(Activity activity, String photo) throws IOException {
        Intent send = startedChooser(activity, Intent.ACTION_SEND);
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority must match the app's FileProvider, and the bytes read back through the
        // content resolver must equal the asset, so the shared file is a full copy of the shown
        // photo.
        assertTrue(stream.toString().startsWith("content://com.ixlerel.dev739608.app941477.provider/"));
        assertArrayEquals(read(activity.getAssets().open(PHOTOS + photo)),
                read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void opensOnTheRequestedPageWithTitleAndUp() {
        Photogallery_1601372927_013210047f_Content activity = controller(2).get();
        assertEquals(2, activity.viewPager.getCurrentItem());
        View page = page(activity, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        ImageView photo = page.findViewById(R.id.photo);
        // assertSame holds because PhotoSessionState caches decoded bitmaps, so the page and this
        // call get the same object for photo_3.png, the file behind position 2.
        assertSame(PhotoSessionState.getInstance(activity).getPhoto(PHOTOS + "photo_3.png"),
                ((BitmapDrawable) photo.getDrawable()).getBitmap());
        assertEquals(activity.getString(R.string.Photogallery_1601372927_013210047f_activity_title),
                activity.getSupportActionBar().getTitle());

        assertEquals(0, launch().viewPager.getCurrentItem());

        // Up must start the first class named in activity_000_classes with
        // FLAG_ACTIVITY_CLEAR_TOP, as AndromoActivity does when the parent is reachable.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getResources().getStringArray(R.array.activity_000_classes)[0],
                up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void optionsMenuHasShareAndWallpaperButNoCaptions() {
        Menu menu = shadowOf(launch()).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.share));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        // The options menu has no captions item, yet the captions test still drives it by calling
        // onOptionsItemSelected directly.
        assertNull(menu.findItem(R.id.captions));
    }

    @Test
    public void wallpaperAsksForStorageThenExportsAndOffersThePhoto() throws IOException {
        Photogallery_1601372927_013210047f_Content activity = launch();
        ShadowActivity shadow = shadowOf(activity);

        shadow.clickMenuItem(R.id.set_as_wallpaper);
        // Without the permission, the menu action only asks for storage, with request code 2.
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);

        Photogallery_1601372927_013210047f_Content asked = launch();
        // When a rationale is wanted, a dialog with file_save_permission_request comes first, and
        // the permission is requested only after its positive button is clicked and the main
        // looper runs.
        shadowOf(asked.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(asked).clickMenuItem(R.id.set_as_wallpaper);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(asked.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(asked).getLastRequestedPermission());
        ((android.support.v7.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(asked).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(asked).getLastRequestedPermission().requestedPermissions);

        // Drains the activities started by the permission requests, so the later null check sees
        // only what the results start.
        while (shadow.getNextStartedActivity() != null) {
            // the permission requests
        }
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result and an empty result array must both start nothing.
        activity.onRequestPermissionsResult(2, STORAGE, new int[0]);
        assertNull(shadow.getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent attach = startedChooser(activity, Intent.ACTION_ATTACH_DATA);
        assertTrue(attach.getData().toString().startsWith("content://media/"));
        File exported = findFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "wallpaper.png");
        assertArrayEquals(read(activity.getAssets().open(PHOTOS + "photo_1.png")), read(new FileInputStream(exported)));

        // A second export keeps the first file and writes wallpaper1.png beside it.
        shadow.clickMenuItem(R.id.set_as_wallpaper);
        startedChooser(activity, Intent.ACTION_ATTACH_DATA);
        assertTrue(new File(exported.getParentFile(), "wallpaper1.png").exists());
    }

    private static File findFile(File directory, String name) {
        // Depth-first search that returns the first file with that name in listing order, or null.
        for (File file : directory.listFiles()) {
            File found = file.isDirectory() ? findFile(file, name) : file.getName().equals(name) ? file : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // One test: FileProvider keeps its first files dir for the process, and Robolectric gives each test another
    @Test
    public void shareFromTheOptionsAndContextMenusHandsOutTheShownPhoto() throws IOException {
        Photogallery_1601372927_013210047f_Content activity = controller(1).get();
        shadowOf(activity).clickMenuItem(R.id.share);
        assertSharesPhoto(activity, "photo_2.png");

        // A long press opens a context-menu dialog whose two entries are wallpaper, then share.
        // Picking the second must share the same photo as the options menu.
        page(activity, 1).findViewById(R.id.photo).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        ListAdapter entries = menu.getListView().getAdapter();
        assertEquals(2, entries.getCount());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), entries.getItem(0).toString());
        assertEquals(activity.getString(R.string.photo_context_menu_share), entries.getItem(1).toString());

        activity.onContextItemSelected((MenuItem) entries.getItem(1));
        assertSharesPhoto(activity, "photo_2.png");
    }

    @Test
    public void captionsToggleOnLivePagesFollowPagingAndSurviveRecreation() {
        ActivityController<Photogallery_1601372927_013210047f_Content> controller = controller(null);
        Photogallery_1601372927_013210047f_Content activity = controller.get();
        // Captions start hidden.
        assertEquals(View.GONE, captionVisibility(activity, 0));

        // Toggling fades the current page's panel in and also shows it on the already created page
        // 1, where no animation is asserted.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, captionVisibility(activity, 0));
        assertNotNull(page(activity, 0).findViewById(R.id.caption_layout).getAnimation());
        assertEquals(View.VISIBLE, captionVisibility(activity, 1));

        // Paging refreshes a page whose panel went out of step
        ((PhotoViewerFragment) activity.pagerAdapter.fragmentRefs.get(1).get()).setCaptionsVisible(false, false);
        // Selecting page 1 must reapply the activity's caption state to that page, turning its
        // panel back to visible.
        activity.viewPager.setCurrentItem(1, false);
        assertEquals(View.VISIBLE, captionVisibility(activity, 1));

        // After recreation, the current page and the visible captions must come back; the looper
        // is idled so the restored pages finish being built.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, captionVisibility(activity, 1));

        // Toggling off and recreating again must keep captions hidden, so the saved state is the
        // latest one.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(activity, 1));
    }

    @Test
    public void wallpaperChangedToastsOnlyWhileAChangeIsPending() throws Exception {
        Photogallery_1601372927_013210047f_Content activity = launch();
        Intent changed = new Intent("android.intent.action.WALLPAPER_CHANGED");
        activity.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // The flag is set by reflection to fake a wallpaper change started by the app.
        Field pending = Photogallery_1601372927_013210047f_Content.class.getDeclaredField("wallpaperPending");
        pending.setAccessible(true);
        pending.setBoolean(activity, true);
        activity.sendBroadcast(changed);
        activity.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        // Two broadcasts while pending must give exactly one toast with
        // wallpaper_set_successfully; without the flag there is none.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Shows a fixed set of bundled photo assets in a swipeable pager and lets the user toggle
 * captions, share the current photo or set it as wallpaper. The photo list comes from string-array
 * resources: the pager adapter builds one PhotoViewerFragment per entry and keeps weak references
 * to live pages, which the activity uses to push caption visibility to them. Sharing copies the
 * asset into private storage and offers it through a provider URI in a chooser. Setting a
 * wallpaper first ensures the storage permission, then either streams the asset straight to
 * WallpaperManager or exports it to the public pictures folder, registers it with the MediaStore
 * and opens an attach-data chooser. The wallpaperPending flag links a direct set to the
 * wallpaper-changed receiver, which shows the success toast, and caption visibility survives
 * recreation under the "CaptionState" bundle key.
 */
package com.ixlerel.dev739608.app941477;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1601372927_013210047f_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * A single static helper shared by all instances; here it is only consulted by
     * isParentReachable to check for the material theme.
     */
    private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();

    int currentPosition = -1;
    /**
     * Set to 2 by ensureStoragePermission and passed with the request made from the rationale
     * dialog; onRequestPermissionsResult only reacts to code 2, so these values must stay equal.
     */
    private int permissionRequestCode;

    private boolean readIndexFromIntent = true;
    /**
     * Fixed when the activity is constructed; when false, the wallpaper menu entries are omitted
     * and both wallpaper-setting methods return without doing anything.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isUnsupported();
    private boolean shareEnabled = true;
    /**
     * With this false, onCreateOptionsMenu removes the captions item, and captionsVisible falls
     * back to it when there is no saved state.
     */
    private boolean captionsAllowed = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true only just before a direct WallpaperManager.setStream call, so the receiver shows
     * its success toast only for wallpaper changes started here.
     */
    private boolean wallpaperPending = false;
    /**
     * Only an initial value; onCreate and onRestoreInstanceState overwrite it before any page is
     * shown.
     */
    private boolean captionsVisible = captionsAllowed;
    /**
     * Obtained once in onCreate and handed to every fragment the adapter creates, so it must be
     * set before the adapter first builds a page.
     */
    private PhotoSessionState sessionState = null;
    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;

    public Photogallery_1601372927_013210047f_Content() { }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // onCreateContextMenu adds every item with item id 0, so the action is told apart by
        // group: 1 for wallpaper and 3 for share.
        int groupId = menuItem.getGroupId();
        int position = viewPager.getCurrentItem();

        if (position != -1) {
            switch (groupId) {
                case 1:
                    if (wallpaperEnabled)
                        this.ensureStoragePermission();
                    return true;
                // Group 2 is never added by onCreateContextMenu; it is consumed without any
                // action.
                case 2:

                    return true;
                case 3:
                    if (shareEnabled) {
                        // createShareChooser returns null when sharing is off, the photo path is
                        // empty or the copy fails, so nothing is started in those cases.
                        Intent intent = this.createShareChooser(position); // Create chooser dialog for sharing
                        if (intent != null) {
                            this.startActivity(intent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(menuItem);
            }
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1601372927_013210047f_activity_title);

        if (savedInstanceState != null) {
            // A missing key defaults to visible captions, unlike a fresh start, which uses
            // captionsAllowed.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsAllowed;
        }

        // Fetched before the adapter is created because getItem passes it into each new fragment.
        sessionState = PhotoSessionState.getInstance(this);

        // Register broadcast receiver for wallpaper change
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Registered on every create, whether wallpapers are enabled or not, and paired with the
        // unregisterReceiver call in onDestroy.
        this.registerReceiver(wallpaperReceiver, filter);

        // Initialize view pager and its adapter
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current screen; for example a density of 2.0 gives
        // 32.0, and the cast truncates any fraction.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter); // Set adapter for ViewPager
        // Register a listener that will be called when a new fragment within the PagerAdapter is activated
        viewPager.setOnPageChangeListener(this);

        if (readIndexFromIntent) {
            Bundle extras = getIntent().getExtras();
            int position = -1;

            if (extras != null) {
                // The caller passes the page to open under "index_position"; a missing extra or
                // missing extras bundle keeps -1, so the pager stays on its default first page.
                position = extras.getInt("index_position", -1);
            }

            // Jump to the requested page, without animation
            if (position != -1) {
                // Done after setAdapter so the requested page exists; false jumps without a scroll
                // animation.
                viewPager.setCurrentItem(position, false);
            }
        }

        // Show (or hide) advertisement on this activity
        AdManager.showAds(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            // Group ids used here are the ones onContextItemSelected switches on.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource is inflated in full and then trimmed; removeItem does nothing if the
        // id is not present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsAllowed)
                menu.removeItem(R.id.captions);

            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        if (shareEnabled) {
            // Added in code rather than from the resource; its id R.id.share is the one
            // onOptionsItemSelected handles.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);

            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        // Show (or hide) advertisement on this activity
        super.onDelayedAdLoad();

        // Re-runs the same ad placement as onCreate once the delayed ad load completes.
        AdManager.showAds(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister broadcast receiver for wallpaper change
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        switch (id) {
            case R.id.captions:
                // The current page toggles with an animation, other live pages switch instantly.
                captionsVisible = !captionsVisible;
                int curPageItem = viewPager.getCurrentItem();
                refreshFragment(curPageItem, captionsVisible, true); // Show caption for current page

                // Show / hide caption layout on other pages accordingly
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    // Pages with no map entry or a cleared reference have no live fragment and are
                    // skipped; getItem passes the current captionsVisible to any page it creates
                    // later.
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    // The cast relies on getItem only ever creating PhotoViewerFragment pages.
                    PhotoViewerFragment fragOnPage = (PhotoViewerFragment) fragment;

                    if ((i != curPageItem) && (fragOnPage != null)) {
                        fragOnPage.setCaptionsVisible(captionsVisible, false);
                    }
                }

                return true;
            case R.id.share:
                Intent intent = this.createShareChooser(viewPager.getCurrentItem()); // Create chooser dialog for sharing
                if (intent != null) {
                    this.startActivity(intent);
                }

                return true;
            case R.id.set_as_wallpaper:
                // No wallpaperEnabled check is needed here because onCreateOptionsMenu removes
                // this item when wallpapers are disabled.
                this.ensureStoragePermission();

                return true;
            default:
                // If we got here, the user's action was not recognized
                // Invoke the superclass to handle it
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Callback received when a permissions request has been completed
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 2 is the wallpaper storage request made by ensureStoragePermission; all other codes
        // go to the superclass.
        if (requestCode == 2) {
            // The results array is empty when the request was interrupted; a denial or an empty
            // result leaves the wallpaper unchanged with no message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Try setting the wallpaper again since we have been granted the storage permission
                this.setWallpaperFromAsset(viewPager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before the superclass restores the fragments, so the flag is current when
            // pages are rebuilt.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the current "caption visible" state
        if (outState != null) {
            // Read back in onCreate and onRestoreInstanceState under the same key.
            outState.putBoolean("CaptionState", captionsVisible);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Refreshes the page at position and the page after it. refreshFragment ignores
        // position + 1 when it is past the last page.
        refreshFragment(position, captionsVisible, false);
        refreshFragment(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        viewPager.d = null;

        // Only the newly selected page is refreshed, without animation, so it matches the current
        // caption state.
        refreshFragment(position, captionsVisible, false);

    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1601372927_013210047f_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Only the two unpinned detail styles are swapped for their pinned versions; any other
        // style id is returned unchanged.
        int result = super.getDetailOverridesResId();
        // Use the pinned variant of the unpinned detail overrides styles
        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }

        return result;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // The up/parent navigation is offered only when the activity runs with the material theme.
        return themeHelper.isTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    // Copies a photo asset into the public pictures folder and returns the file URI of the copy
    private Uri exportPhotoToPictures(int position, boolean forWallpaper) {
        // getPhotoPath returns an empty string for an out-of-range position or an empty array
        // entry, in which case null is returned.
        String photoPath = getPhotoPath(position);
        File target = null;

        if (photoPath != "") {
            final Uri photoUri = Uri.parse(photoPath);

            if (photoUri != null) {
                // For an asset path such as "gallery_1/sunset.png" this yields "sunset.png".
                String baseName = photoUri.getLastPathSegment();

                // The extension keeps its leading dot, for example ".png".
                String extension = baseName.substring(baseName.lastIndexOf("."));

                // For a wallpaper export the base name is replaced, so "sunset.png" becomes base
                // "wallpaper" with extension ".png".
                if (forWallpaper) {
                    if ((baseName != null) && !"".equals(baseName)) {
                        extension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        // No file name, use a generated name with a .jpg extension
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if ((baseName == null) || "".equals(baseName)) {
                    // No file name, use a generated name with a .jpg extension
                    baseName = "image";
                    extension = ".jpg";
                }

                File directory = null;
                // FROYO is API level 8, the first level that offers
                // getExternalStoragePublicDirectory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // On Froyo and above use the public pictures directory
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "YoungBoy Songs");

                } else {
                    // Before Froyo, build the pictures path by hand
                    directory = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "YoungBoy Songs");
                }

                // Create the destination directory if required
                if (!directory.exists()) {
                    // If the folder cannot be created, the file write below fails with an
                    // IOException, which ends in a null result.
                    directory.mkdirs();
                }

                String uniquePath = directory.getAbsolutePath();
                if (uniquePath != null) {
                    uniquePath = uniqueFileName(uniquePath, baseName, extension);
                }

                Uri externalUri;
                if (uniquePath != null) {
                    externalUri = Uri.parse(uniquePath);

                    if (externalUri != null) {
                        // getPath turns the file URI back into the absolute filesystem path of the
                        // target.
                        target = new File(externalUri.getPath());
                    }
                } else {
                    externalUri = null;
                }

                // Create file in the destination folder
                if (target != null) {
                    try {
                        AssetManager assetManager = getResources().getAssets();
                        // openFd needs an uncompressed asset; otherwise it throws an IOException,
                        // which is caught below and yields null.
                        AssetFileDescriptor assetFd = assetManager.openFd(photoPath);

                        copyAssetToFile(assetFd, target);

                        // Notify the system media scanner that there is a new image on the device.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, externalUri);
                        // Asks the media scanner to index the new file so gallery apps can find
                        // it.
                        this.sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The URI is cleared so the caller sees the failure and shows its toast.
                        externalUri = null;
                    }
                }

                // The URI of the copy, or null when the copy failed.
                return externalUri;
            }
        }

        return null;
    }

    /**
     * Returns a content URI for an image file: an existing MediaStore row whose DATA column equals
     * the absolute path is reused, for example id 42 gives the images content URI with "/42"
     * appended; otherwise a new row is inserted for an existing file, and a missing file gives
     * null.
     */
    private static Uri getMediaUriForFile(Context context, File file) {
        String path = file.getAbsolutePath();
        String[] projection = {MediaStore.Images.Media._ID};

        // This will match the absolute file path to that used by the MediaStore
        String where = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = new String[]{path};
        // The query may return null, so both branches below check the cursor before use.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, where, selectionArgs, null);

        if (cursor != null
                && cursor.moveToFirst()) {
            // The MediaStore already has a row for the path
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed before returning on this branch and on the other one.
            cursor.close();

            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                // insert may return null, which the caller treats as nothing to share and returns
                // quietly.
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    // Return a unique file URI in the destination directory, appending a counter to the base name if needed.
    private static String uniqueFileName(String directoryPath, String baseName, String extension) {
        // If "wallpaper.jpg" exists the loop tries "wallpaper1.jpg", then "wallpaper2.jpg", and so
        // on, stopping at the first free name.
        String targetName = baseName + extension;

        File target = new File(directoryPath, targetName);
        int i = 0;

        while (target.exists()) {
            i++;
            targetName = baseName + i + extension;
            target = new File(directoryPath, targetName);
        }

        // The result is a URI string, not a Uri, and the caller parses it.
        return "file://" + directoryPath + File.separator + targetName;
    }

    // Makes sure storage write permission is granted before setting the wallpaper
    private void ensureStoragePermission() {
        this.permissionRequestCode = 2;

        // The wallpaper path writes to shared storage, so the write permission is checked before
        // any copy.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted. Check if it should show an educational UI.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an educational UI to the user. Wait for user interaction before requesting the permission again.

                showRationaleDialog(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Show a runtime permission dialog and try again
                                        ActivityCompat.requestPermissions(Photogallery_1601372927_013210047f_Content.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                Photogallery_1601372927_013210047f_Content.this.permissionRequestCode);
                                        break;
                                }
                            }
                        });

            } else {
                // Permission has not been granted yet. Request it directly.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            // Permission is already available, set the wallpaper
            this.setWallpaperFromAsset(this.viewPager.getCurrentItem());
        }
    }

    private void refreshFragment(int position, boolean captionsVisible, boolean bAnimate) {
        // This bounds check lets onPageScrolled pass position + 1 while on the last page.
        if (position < 0 || position >= pagerAdapter.getCount()) return;

        // instantiateItem returns the existing fragment for the position or creates one through
        // getItem, and records it in fragmentRefs.
        PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter
                .instantiateItem(viewPager, position);

        if (frag != null) {
            frag.setCaptionsVisible(captionsVisible, bAnimate);
        }
    }

    /**
     * Streams the asset to the file through an 8 KiB buffer; the streams are closed in finally,
     * and an error while copying or closing is printed and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor srcFd, File dstFile)
            throws IOException {
        InputStream fis = null;
        OutputStream fos = null;
        try {
            byte[] buffer = new byte[8 * 1024];
            fis = new BufferedInputStream(srcFd.createInputStream());
            fos = new BufferedOutputStream(new FileOutputStream(dstFile));
            int count = 0;
            // read returns -1 only at the end of the asset, and each chunk writes exactly the
            // bytes read.
            while ((count = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so exportPhotoToPictures can clear its URI and report the failure.
            throw e;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Display a dialog that explains why the storage permission is needed
     *
     * @param msg
     * @param listener
     */
    private void showRationaleDialog(String msg, DialogInterface.OnClickListener listener) {
        // The caller's listener receives the button id and decides what each button does.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * Copies the asset into the app's private files folder under a time-based name, for example a
     * clock of 12345 ms and a path ending in ".jpg" gives "12345.jpg", then returns an ACTION_SEND
     * intent carrying a provider URI for it, or null on any failure.
     */
    private Intent createShareIntent(final int position) {
        if (shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                // The extension is everything from the last dot of the asset path, dot included.
                String targetName = photoPath.substring(photoPath.lastIndexOf("."));

                String imageName = System.currentTimeMillis() + targetName;
                File file = new File(this.getFilesDir(), imageName);
                InputStream ins = null;
                FileOutputStream fos = null;
                try {

                    ins = this.getAssets().open(photoPath);
                    byte[] buffer = new byte[1024];
                    fos = new FileOutputStream(file);

                    int size = 0;

                    // The loop ends when read returns 0 or -1.
                    while ((size = ins.read(buffer, 0, 1024)) > 0) {
                        fos.write(buffer, 0, size);
                    }

                    // Both streams are closed before the URI is built so the file is fully written
                    // when another app reads it.
                    fos.close();
                    ins.close();

                    // The provider authority is the package name followed by ".provider".
                    Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                    // Without this read grant the receiving app could not open the private file
                    // behind the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);

                    return intent;
                } catch (Exception e) {
                    // Sharing is not possible, close what was opened and fall through to return null
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (ins != null) {
                            ins.close();
                        }
                    } catch (IOException closeExc) {
                        // Nothing more to do
                    }
                }
            }
        }
        return null;
    }

    /*
     * Share this photo item with other installed applications
     */
    private Intent createShareChooser(final int position) {
        if (shareEnabled) {
            Intent intent = createShareIntent(position);
            if (intent != null) {
                // Wrapping in a chooser lets the user pick the target app each time.
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }

        return null;
    }

    // Returns the asset path of a photo's image file
    private String getPhotoPath(int position) {
        // For position 0 with entry "p1.jpg" the result is the gallery folder prefix plus
        // "p1.jpg"; an out-of-range position or an empty entry gives "".
        Resources resources = getResources();
        String[] photoFileNameArray = resources.getStringArray(R.array.Photogallery_1601372927_013210047f_photo_files);
        if ((position >= 0) && (position < photoFileNameArray.length) && !"".equals(photoFileNameArray[position])) {
            return "Photogallery_1601372927_013210047f/gallery_1/" + photoFileNameArray[position];
        }

        return "";
    }

    // Sets the wallpaper directly from the asset stream on old devices, otherwise via an intent
    private void setWallpaperFromAsset(int position) {
        if (wallpaperEnabled) {
            // Streaming directly happens only below API level 9 (GINGERBREAD) and when the helper
            // does not ask for the intent route; every other case goes through
            // setWallpaperViaIntent.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.needsIntent()) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {

                    try {
                        // Set before setStream so the wallpaper-changed broadcast sees it and
                        // shows the success toast.
                        wallpaperPending = true; // Set flag for wallpaper pending
                        AssetManager assetManager = getResources().getAssets();
                        InputStream inStream = assetManager.open(photoPath);
                        try {
                            WallpaperManager manager = WallpaperManager.getInstance(this);
                            manager.setStream(inStream);
                        } finally {
                            // Closed in finally so the asset stream is released even when
                            // setStream throws.
                            inStream.close();
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException exc) {
                        // Reset on failure so a later unrelated wallpaper change does not show a
                        // success toast.
                        wallpaperPending = false; // Reset flag for wallpaper pending
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperViaIntent(position);
            }
        }
    }

    // Exports the photo and lets the user pick an app to set it as wallpaper
    private void setWallpaperViaIntent(int position) {
        if (wallpaperEnabled) {
            final String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                // wallpaperEnabled is true at this point, so the export always uses the
                // "wallpaper" base name.
                Uri photoUri = exportPhotoToPictures(position, wallpaperEnabled);
                if (photoUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File file = new File(photoUri.getPath());

                // A null result ends the method quietly, with no chooser and no toast.
                Uri contentUri = Photogallery_1601372927_013210047f_Content.getMediaUriForFile(this, file);

                if (contentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants let the chosen app read the MediaStore entry it is handed.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));

                    // Start the chooser in a new task
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException exc) {
                        if (WallpaperHelper.hasFallbackHandler()) {
                            WallpaperHelper.launchFallbackHandler(this);
                            return;
                        }

                        // No app can handle the image, set the wallpaper from the asset stream instead
                        try {
                            if (photoPath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream inStream = getResources().getAssets().open(photoPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(inStream);
                                    } finally {
                                        inStream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException ioExc) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                            // Ignored, the wallpaper is simply not set
                        }
                    }
                }
            }
        }
    }

    /**
     * The wallpaper-changed broadcast fires for any wallpaper change; only one that follows a
     * pending direct set shows the success toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared so a single set produces at most one toast.
                wallpaperPending = false;
            }
        }
    }

    // Photo pager adapter that supplies pages (fragments) to a view pager widget
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps page position to a weak reference to its fragment, so the pager can still free
         * destroyed pages; entries stay in the map with cleared references after destruction.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                // Clearing the reference makes the caption loop in onOptionsItemSelected skip this
                // destroyed page.
                ref.clear();
            }
        }

        @Override
        public int getCount() {
            Resources targetResources = getResources();
            // The array is re-read from resources on each call, so the page count always matches
            // the photo file list.
            String[] photoFileArray = targetResources.getStringArray(R.array.Photogallery_1601372927_013210047f_photo_files);

            return photoFileArray.length;
        }

        @Override
        public Fragment getItem(int position) {
            Resources targetResources = getResources();

            if (targetResources != null) {
                // Title and caption arrays are indexed by the same position as the file array, so
                // they must be at least as long as it.
                String[] photoFileArray = targetResources.getStringArray(R.array.Photogallery_1601372927_013210047f_photo_files);
                String[] photoTitleArray = targetResources.getStringArray(R.array.Photogallery_1601372927_013210047f_photo_titles);
                String[] photoCaptionArray = targetResources.getStringArray(R.array.Photogallery_1601372927_013210047f_photo_captions);

                if ((photoFileArray != null) && (photoTitleArray != null) && (photoCaptionArray != null)) {
                    return PhotoViewerFragment.newInstance(
                            "Photogallery_1601372927_013210047f/gallery_1/" + photoFileArray[position],
                            photoTitleArray[position],
                            photoCaptionArray[position],
                            captionsVisible, sessionState);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already attached for the position or creates one
            // through getItem.
            Object obj = super.instantiateItem(container, position);

            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;

                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    // Any older reference for this position is cleared before being replaced, so
                    // stale fragments are not reached through the map.
                    ref.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }
    }
}

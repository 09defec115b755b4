package com.ixlerel.dev739608.app941477;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the detail theme overrides, sets the layout and its toolbar,
 * and takes home (up) to the parent screen.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView so every view inflated later sees the
        // overrides; true lets them replace attributes the base theme already sets.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);

        setContentView();

        if (isToolbarEnabled()) {
            // The layout set just above must contain R.id.toolbar.
            setSupportActionBar(findViewById(R.id.toolbar));
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null && isParentReachable()) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        if (getHandleCustomWindowColor()) {
            getWindow().setBackgroundDrawableResource(R.color.window_background);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            Intent intent = new Intent();
            // Goes to the first listed parent, so the array needs at least one entry whenever
            // isParentReachable is true.
            intent.setClassName(this, getParentClassNamesArray()[0]);
            // If the parent is already in the task, the screens above it are finished instead of
            // stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    /** Called by the ad service when an ad arrives after the screen was set up. */
    public void onDelayedAdLoad() { }

    /**
     * Defaults below: no detail theme, no toolbar, no up, custom window colour on; subclasses
     * override them.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean getHandleCustomWindowColor() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return false;
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    public abstract String[] getParentClassNamesArray();

    protected abstract void setContentView();

    public static class ThemeHelper {
        /** True when the app's theme, named by the app_theme string, is the given name. */
        public boolean isTheme(Context context, String name) {
            return name.equals(context.getString(R.string.app_theme));
        }
    }
}

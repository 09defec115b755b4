/*
 * Hosts PodcastPreferencesFragment under a toolbar whose home button closes the screen, and offers
 * a static lookup of the default play mode stored in the default shared preferences.
 */
package com.ixlerel.dev739608.app941477;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class PodcastPreferences extends AppCompatActivity {
    protected Toolbar toolbar;

    /**
     * The stored value is an enum constant name under "DEFAULT_PLAY_MODE"; a missing key yields
     * STREAM, and a string that names no PlayMode makes valueOf throw IllegalArgumentException.
     */
    public static PlayMode getDefaultPlayMode(Context context) {
        PlayMode playMode = PlayMode.STREAM;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        if (pref != null) {
            playMode = PlayMode.valueOf(pref.getString("DEFAULT_PLAY_MODE", PlayMode.STREAM.name()));
        }
        return playMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.podcast_preferences_layout);

        // Display the PodcastPreferencesFragment as the main content
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.podcast_pref_content, new PodcastPreferencesFragment())
                .commit();

        // Set up the toolbar.
        toolbar = findViewById(R.id.toolbar);
        // The toolbar is optional in the layout; without it the action bar setup below applies
        // only if the theme supplies one.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {

            actionBar.show();

            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.invalidateOptionsMenu();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(R.string.options_menu_preferences);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            // The home (up) button closes this screen; the event is still passed to the superclass
            // afterwards.
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Tells AdManager that this activity has stopped, after the superclass's own stop
        // handling.
        AdManager.onActivityStop(this);
    }

}

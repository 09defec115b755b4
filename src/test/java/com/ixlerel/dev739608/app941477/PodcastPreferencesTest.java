/*
 * Robolectric tests of the PodcastPreferences screen and of its static getDefaultPlayMode, which
 * reads the DEFAULT_PLAY_MODE key from the default shared preferences. playModeList finds the
 * preferences fragment in the podcast_pref_content container and returns that key's
 * ListPreference, so tests can change the value the way the screen would.
 */
package com.ixlerel.dev739608.app941477;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PodcastPreferencesTest {

    private static ListPreference playModeList(PodcastPreferences activity) {
        PodcastPreferencesFragment fragment = (PodcastPreferencesFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.podcast_pref_content);
        return (ListPreference) fragment.findPreference("DEFAULT_PLAY_MODE");
    }

    @Test
    public void opensWithTitledBarUpArrowAndThePlayModeList() {
        PodcastPreferences activity = Robolectric.setupActivity(PodcastPreferences.class);
        ActionBar actionBar = activity.getSupportActionBar();
        assertTrue(actionBar.isShowing());
        // The options_menu_preferences title must show both on the action bar and on the
        // activity's own toolbar field, with the up arrow on.
        assertEquals(activity.getString(R.string.options_menu_preferences), actionBar.getTitle());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(activity.getString(R.string.options_menu_preferences), activity.toolbar.getTitle());

        ListPreference playMode = playModeList(activity);
        assertEquals(2, playMode.getEntries().length);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Home finishes the screen rather than starting a parent.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void defaultPlayModeFollowsTheStoredChoice() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing stored, the default is STREAM.
        assertEquals(PlayMode.STREAM, PodcastPreferences.getDefaultPlayMode(context));

        PodcastPreferences activity = Robolectric.setupActivity(PodcastPreferences.class);
        ListPreference playMode = playModeList(activity);
        // Choosing the second entry value must read back as DOWNLOAD.
        playMode.setValue(playMode.getEntryValues()[1].toString());
        assertEquals(PlayMode.DOWNLOAD, PodcastPreferences.getDefaultPlayMode(context));

        // A stored value that names no constant, here lower-case stream, must throw
        // IllegalArgumentException rather than fall back to STREAM.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("DEFAULT_PLAY_MODE", "stream").commit();
        try {
            PodcastPreferences.getDefaultPlayMode(context);
            fail("a stored value that names no PlayMode");
        } catch (IllegalArgumentException expected) {
        }
    }
}

package com.ixlerel.dev739608.app941477;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

/** The settings of PodcastPreferences, kept in the default shared preferences. */
public class PodcastPreferencesFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // A non-null rootKey shows only that sub-screen; null shows the whole file.
        setPreferencesFromResource(R.xml.podcast_preferences, rootKey);
    }
}

// Stand-in for the ad service (the ad service is not part of this project): no ad is shown.
package com.ixlerel.dev739608.app941477;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/** Shows no ad: the ad layout is hidden. */
public class AdManager {
    public static void showAds(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }

    public static void onActivityStop(Activity activity) { }
}

package com.ixlerel.dev739608.app941477;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The gallery's pager (R.id.pager of photo_main). */
public class PhotoViewPager extends ViewPager {
    /** Cleared by the gallery whenever a page is selected. */
    Object d;

    /**
     * The (Context, AttributeSet) constructor lets the layout inflater build this pager from XML.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Builds one gallery page from its arguments Bundle. newInstance stores the asset path, title,
 * caption and caption flag there. onCreateView inflates photo_page, loads the bitmap through the
 * shared PhotoSessionState and sets the panel's visibility from the flag. setCaptionsVisible
 * writes the flag back into the arguments before it touches any view, so a page whose view is not
 * made yet, or is destroyed and made again, comes up in the latest state. onDestroyView drops the
 * view reference, so later setCaptionsVisible calls only update the arguments.
 */
package com.ixlerel.dev739608.app941477;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the gallery: the photo and a caption panel with its title and caption. */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private PhotoSessionState sessionState;
    private View captionLayout;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, PhotoSessionState sessionState) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // The session is a plain field, not an argument, so it is lost when the framework
        // recreates the fragment, and onCreateView then fetches the singleton instead.
        fragment.sessionState = sessionState;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        if (sessionState == null) {
            // Restored by the pager after recreation
            sessionState = PhotoSessionState.getInstance(getActivity());
        }

        ImageView photo = view.findViewById(R.id.photo);
        photo.setImageBitmap(sessionState.getPhoto(args.getString(ASSET_PATH)));
        // Long-pressing the photo then opens a context menu.
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
        captionLayout = view.findViewById(R.id.caption_layout);
        captionLayout.setVisibility(args.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionLayout = null;
    }

    /** Shows or hides the caption panel, fading it when animated; kept for a view not made yet. */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        // Returns early when there is no view or the panel already matches, so a repeated call
        // does not restart the fade.
        if (captionLayout == null || (captionLayout.getVisibility() == View.VISIBLE) == visible) {
            return;
        }
        captionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            captionLayout.startAnimation(fade);
        }
    }
}

package com.ixlerel.dev739608.app941477;

/** How a podcast episode is played: streamed (the default) or downloaded first. */
public enum PlayMode {
    /**
     * Stored preference values must match these names exactly, case included.
     */
    STREAM,
    DOWNLOAD
}

// Stand-in for the YouTube Android Player API's player (the player can't be had here).
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void cueVideo(String videoId);

    /**
     * Empty here, while the API's Provider declares initialize.
     */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}

// Stand-in for the YouTube Android Player API's fragment (the player can't be had here): a plain
// placeholder view; initialize reports success with a player that shows the cued video id.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private TextView screen;

    public YouTubePlayerSupportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(getActivity());
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        screen.setMinHeight((int) (200 * getResources().getDisplayMetrics().density));
        return screen;
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Reports success on the caller's thread and ignores the key, while the API connects to
        // the YouTube service and can report failure.
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void cueVideo(String videoId) {
                screen.setText(videoId);
            }
        }, false);
    }
}

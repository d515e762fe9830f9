/*
 * Builds the settings screen and wires four text rows to actions. The notification row's left
 * drawable shows MyFirebaseMessagingService.isSubscribed, read once when the screen is created and
 * again on every tap, so the switch image and the subscription flip together. The share, rate and
 * more-apps rows pass the activity to the matching Utils call. initAdmob runs last, after the
 * content view is set and every row is wired.
 */
package com.drarerix;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.drarerix.utils.Utils;

public class SettingsActivity extends DetailActivity {
    public static final String TAG = "com.drarerix.SettingsActivity";
   
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_settings);
        // The title passed for up-navigation comes from the about string resource.
        setDisplayHomeAsUpEnabled(getString(R.string.about));

        final TextView notificationTextView = findViewById(R.id.notificationTextView);
        // The switch image starts from the stored subscription state, so it is correct before any
        // tap.
        if (MyFirebaseMessagingService.isSubscribed(this)) {
            notificationTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.switch_on, 0, 0, 0);
        } else {
            notificationTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.switch_off, 0, 0, 0);
        }
        notificationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read again on each tap rather than cached in the activity. The
                // drawable is set to the new state right after subscribe or unsubscribe is called,
                // without waiting for any result.
                if (MyFirebaseMessagingService.isSubscribed(SettingsActivity.this)) {
                    MyFirebaseMessagingService.unsubscribe(SettingsActivity.this);
                    notificationTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.switch_off, 0, 0, 0);
                } else {
                    MyFirebaseMessagingService.subscribe(SettingsActivity.this);
                    notificationTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.switch_on, 0, 0, 0);
                }

            }
        });
        TextView shareTextView = findViewById(R.id.shareTextView);
        shareTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.share(SettingsActivity.this);
            }
        });
        TextView rateAppTextView = findViewById(R.id.rateAppTextView);
        rateAppTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.rateApp(SettingsActivity.this);
            }
        });

        TextView ourAppsTextView = findViewById(R.id.ourAppsTextView);
        ourAppsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.moreApps(SettingsActivity.this);
            }
        });
        initAdmob();
    }
}

/*
 * Robolectric tests of the settings screen and the rate dialog, driven through Screens as a user
 * would. Settings is opened from the main menu, its rows are clicked, and the tests then read the
 * intents the activity started and the state that the app and the stubs keep. Within one test, the
 * apprater preferences and the FirebaseMessaging stub's single instance last across launches,
 * which is what lets a later launch or screen see an earlier choice.
 */
package com.drarerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarerix.utils.AppRater;
import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndRaterTest {

    private static SettingsActivity openSettings() {
        MainActivity main = Screens.launch();
        // clickMenuItem returns false when no menu item has this id, so the assert catches a
        // missing settings entry.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
        return Screens.next(main, SettingsActivity.class);
    }

    private static int icon(TextView textView) {
        // Index 0 is the left compound drawable, where the switch image sits.
        return shadowOf(textView.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void settingsShareRateAndShowMoreApps() {
        SettingsActivity settings = openSettings();
        assertEquals("About", ((TextView) settings.getSupportActionBar().getCustomView()).getText().toString());
        settings.findViewById(R.id.shareTextView).performClick();
        // Share goes through a chooser, so the send intent is the EXTRA_INTENT carried inside the
        // started chooser intent.
        Intent send = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.drarerix"));
        settings.findViewById(R.id.rateAppTextView).performClick();
        assertEquals("market://details?id=com.drarerix", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.ourAppsTextView).performClick();
        Intent more = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market://search?q=pub:Drarerix", more.getDataString());
        // The container's first child must be an AdView, so the banner is added to it in code.
        assertTrue(((ViewGroup) settings.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        // Without an app store, rate and more apps open nothing and don't crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.rateAppTextView).performClick();
        settings.findViewById(R.id.ourAppsTextView).performClick();
        // With checkActivities on, a start that no activity can handle throws instead of being
        // recorded. Reaching this line shows that settings handled that failure. The three earlier
        // intents were all taken already, so null shows that the two clicks queued nothing.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void notificationSwitchSubscribesAndUnsubscribes() {
        SettingsActivity settings = openSettings();
        TextView notification = settings.findViewById(R.id.notificationTextView);
        assertEquals(R.drawable.switch_off, icon(notification));
        notification.performClick();
        assertEquals(R.drawable.switch_on, icon(notification));
        assertTrue(MyFirebaseMessagingService.isSubscribed(settings));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("recipes"));
        // A second settings activity shows the switch on, so the choice is kept outside the
        // activity.
        assertEquals(R.drawable.switch_on, icon(openSettings().findViewById(R.id.notificationTextView)));

        // This clicks the first settings screen's row again, not the one just built.
        notification.performClick();
        assertEquals(R.drawable.switch_off, icon(notification));
        assertFalse(MyFirebaseMessagingService.isSubscribed(settings));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("recipes"));
    }

    /** Launches the app up to launch number last; the launches that showed the dialog. */
    private static List<Integer> launchesWithDialog(int first, int last, int button) {
        List<Integer> shown = new ArrayList<>();
        for (int launch = first; launch <= last; launch++) {
            // Clears Robolectric's dialog record, so getLatestDialog sees only a dialog from this
            // launch and not one counted on an earlier launch.
            ShadowDialog.reset();
            // Each pass is a new MainActivity in the same application, so only state kept outside
            // the activity, such as the apprater preferences, links one launch to the next.
            MainActivity main = Screens.launch();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                shown.add(launch);
                dialog.findViewById(button).performClick();
                assertFalse(dialog.isShowing());
                // Only the rate button also opens the store page, whose intent is taken off the
                // queue here.
                if (button == R.id.rateButton) {
                    assertEquals("market://details?id=com.drarerix", shadowOf(main).getNextStartedActivity().getDataString());
                }
            }
        }
        return shown;
    }

    @Test
    public void rateDialogComesOnLaunchesTwoFiveAndEightUntilRemindedLater() {
        // With remind-me the dialog comes on every third launch from the second: it shows on 2, 5
        // and 8 but not on 1, 3, 4, 6 or 7.
        assertEquals(Arrays.asList(2, 5, 8), launchesWithDialog(1, 8, R.id.remindMeButton));
    }

    @Test
    public void rateOrDontAskAgainStopTheDialog() {
        // After rate is pressed on launch 2, launches 3 to 5 show nothing.
        assertEquals(Arrays.asList(2), launchesWithDialog(1, 5, R.id.rateButton));
        // Clearing the apprater file resets the stored state, so the second run starts again from
        // launch one; commit writes before the next launch reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(Arrays.asList(2), launchesWithDialog(1, 5, R.id.dontAskAgainButton));
    }

    @Test
    public void rateWithoutAnAppStoreStillClosesTheDialogForGood() {
        // Turned on before any launch, so the rate button's store intent finds no activity to
        // handle it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Screens.launch();
        // The second launch is the first that shows the dialog.
        Screens.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rateButton).performClick();
        assertFalse(dialog.isShowing());
        // Although the store could not be opened, DONTSHOWAGAIN is stored in apprater, so the
        // dialog stays away.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE)
                .getBoolean(AppRater.DONTSHOWAGAIN, false));
    }
}

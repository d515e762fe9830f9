/*
 * Drives the recipe screen the way a user reaches it, by tapping a row in the recipes tab of a
 * fresh MainActivity. It checks the screen against the bundled sample data: title, description,
 * item groups, video player, favorite heart, share and home menu items, banner consent handling
 * and player errors. Positions are chosen for their data: 0 has a description and a video, 1 lacks
 * a description and 2 lacks a video.
 */
package com.drarerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarerix.fragments.FavoriesFragment;
import com.drarerix.models.Favories;
import com.drarerix.utils.CustomTextView;
import com.drarerix.utils.Utils;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeInitializationResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AricleActivityTest {

    @Before
    public void reset() {
        // The favorites live in a static field that outlives a single test in the same JVM.
        // Clearing it makes each test start from stored preferences rather than the previous
        // test's list.
        FavoriesFragment.favories = null;
    }

    /** Opens the recipe at position of the recipes tab, as a tap does. */
    private static AricleActivity open(int position) {
        MainActivity main = Screens.launch();
        // Tab 0 is the recipes list. Its ad row sits at position 3, so positions 0 to 2 are
        // recipes.
        Screens.tap(Screens.list(main, 0), position);
        return Screens.next(main, AricleActivity.class);
    }

    @Test
    public void showsTheRecipeWithItsItemsAndCuesTheVideo() throws Exception {
        final AricleActivity activity = open(0);
        TextView title = (TextView) activity.getSupportActionBar().getCustomView();
        assertEquals("Camel meat stew", title.getText().toString());
        assertEquals("A slow stew of camel meat with onions and spices.",
                ((TextView) activity.findViewById(R.id.descriptionTextView)).getText().toString());
        LinearLayout content = activity.findViewById(R.id.contentLayout);
        // Two groups, ingredients first and steps second. The first group holds three values, each
        // a bulleted CustomTextView.
        assertEquals(2, content.getChildCount());
        assertEquals("Steps", ((TextView) content.getChildAt(1).findViewById(R.id.labelTextView)).getText().toString());
        ViewGroup values = content.getChildAt(0).findViewById(R.id.ingridientsLayout);
        assertEquals(3, values.getChildCount());
        assertTrue(values.getChildAt(0) instanceof CustomTextView);
        assertEquals("1 kg camel meat", ((TextView) values.getChildAt(0)).getText().toString());
        // Under the test runner the YouTube fragment's view is a TextView, so the cued id can be
        // read as its text. With a video present, no banner is added.
        TextView player = (TextView) activity.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment).getView();
        assertEquals("Vx1recipe01", player.getText().toString());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.banner_container)).getChildCount());
        // The image loads asynchronously, so the test polls until a drawable is set.
        Screens.waitFor(() -> ((ImageView) activity.findViewById(R.id.imageView)).getDrawable() != null);
    }

    @Test
    public void withoutDescriptionTheCardIsGone() {
        assertEquals(View.GONE, open(1).findViewById(R.id.descriptionCardView).getVisibility());
    }

    @Test
    public void favoriteIsAddedThenRemovedAndSaved() {
        AricleActivity activity = open(0);
        ImageView heart = activity.findViewById(R.id.favorisImageView);
        // Each click flips the icon and rewrites the saved Favories at once. After the second
        // click the saved list is empty rather than null.
        assertEquals(R.drawable.heart, Screens.resourceOf(heart));
        heart.performClick();
        assertEquals(R.drawable.heart_selected, Screens.resourceOf(heart));
        Favories saved = Utils.getSavedObject("MY_Favories", Favories.class, activity);
        assertEquals("1", saved.recipes.get(0).id);

        heart.performClick();
        assertEquals(R.drawable.heart, Screens.resourceOf(heart));
        assertEquals(0, Utils.getSavedObject("MY_Favories", Favories.class, activity).recipes.size());
    }

    @Test
    public void menuSharesTheStoreLinkAndHomeGoesBack() {
        AricleActivity activity = open(0);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_share));
        // The share action is wrapped in a chooser, so the ACTION_SEND intent sits in the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.drarerix"));
        // Home is handled by finishing the activity.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutVideoThePlayerIsGoneAndABannerShows() {
        AricleActivity activity = open(2);
        // With no video id the player is hidden and a banner holding an AdView takes its place.
        assertEquals(View.GONE, activity.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment)
                .getView().getVisibility());
        ViewGroup banner = activity.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void bannerFollowsConsent() {
        AricleActivity activity = open(2);
        ViewGroup banner = activity.findViewById(R.id.banner_container);
        // consentStatus is a static shared with MainActivity. Removing the views first means an
        // empty container proves that initAdmob added nothing while consent is unknown.
        MainActivity.consentStatus = null;
        banner.removeAllViews();
        activity.initAdmob();
        assertEquals(0, banner.getChildCount());

        MainActivity.consentStatus = ConsentStatus.NON_PERSONALIZED;
        activity.initAdmob();
        // NON_PERSONALIZED attaches AdMobAdapter extras with npa set to "1".
        Bundle extras = ((AdView) banner.getChildAt(0)).getRequest().getNetworkExtrasBundle(AdMobAdapter.class);
        assertEquals("1", extras.getString("npa"));
        // Opening again launches MainActivity, whose consent callback replaces the status set
        // above. The banner built afterwards carries no AdMob extras.
        assertNull(((AdView) open(2).<ViewGroup>findViewById(R.id.banner_container).getChildAt(0))
                .getRequest().getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void playerErrorsShowADialogOrAToast() {
        AricleActivity activity = open(0);
        // SERVICE_MISSING counts as user-recoverable and gets a dialog; INTERNAL_ERROR does not,
        // and gets a toast naming the result.
        activity.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.onInitializationFailure(null, YouTubeInitializationResult.INTERNAL_ERROR);
        assertEquals("The video player could not start (INTERNAL_ERROR).", ShadowToast.getTextOfLatestToast());
    }
}

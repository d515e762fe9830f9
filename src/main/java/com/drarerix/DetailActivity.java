/*
 * Base for detail screens: it puts a centered custom title view in the action bar with an up
 * arrow, handles the home and share menu items, tracks foreground state in a static flag, and can
 * build an AdMob banner. Subclasses call setDisplayHomeAsUpEnabled and initAdmob after
 * setContentView, because the title needs the action bar and initBanner looks up banner_container
 * in the content view. Whether a banner is built, and whether its request is non-personalized,
 * depends on the consent status kept statically on MainActivity; the banner is destroyed in
 * onDestroy.
 */
package com.drarerix;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.drarerix.utils.Utils;

public abstract class DetailActivity extends AppCompatActivity {
    /**
     * Extras key under which the Serializable shown by a subclass is passed.
     */
    public static final String OBJECT_KEY = "OBJECT_KEY";

    /**
     * Turns on the up arrow, then replaces the built-in title with the custom centered view.
     */
    public void setDisplayHomeAsUpEnabled(String title) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getSupportActionBar(), title);
    }

    private void setTitle(ActionBar actionBar, String title) {
        if (actionBar == null) {
            return;
        }
        // The custom view fills the bar with centered gravity, so the title text sits in the
        // middle; the built-in title is hidden but still set to the same text.
        View customActionbar = getLayoutInflater().inflate(R.layout.action_bar_title, null);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView tv = customActionbar.findViewById(R.id.mytext);
        tv.setText(title);
        actionBar.setCustomView(customActionbar, lp);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.datails, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back with onBackPressed rather than to a parent activity; share delegates to
        // Utils.share; any other item falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_share:
                Utils.share(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Static and shared by every detail screen; true from onResume until the next onPause.
     */
    public static boolean inFoureground = false;

    @Override
    protected void onResume() {
        super.onResume();
        inFoureground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        inFoureground = false;
        // Pausing any detail screen also clears MainActivity's showAd flag.
        MainActivity.showAd = false;
    }

    @Override
    protected void onDestroy() {
        // mAdView stays null when no banner was built, as when consent blocked it or the container
        // was missing.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
    private AdView mAdView;
    InterstitialAd mInterstitialAd;

    /**
     * Initializes the Mobile Ads SDK with the app id before building the banner.
     */
    public void initAdmob() {
        MobileAds.initialize(this, getString(R.string.admob_id));
        initBanner();
    }

    private void initBanner() {
        // No banner until consent is known, unless the user is outside the EEA
        if (MainActivity.consentStatus == null ||
                (MainActivity.consentStatus == ConsentStatus.UNKNOWN && ConsentInformation.getInstance(
                        DetailActivity.this.getBaseContext()).isRequestLocationInEeaOrUnknown())) {
            return;
        }
        // Layouts without banner_container get no banner; each call clears the container and
        // builds a fresh AdView.
        final LinearLayout banner_container = findViewById(R.id.banner_container);
        if (banner_container == null) {
            return;
        }
        banner_container.removeAllViews();
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getString(R.string.admob_banner_ad_unit_id));
        banner_container.addView(mAdView);
        if (mAdView != null) {
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The container is hidden before the request and shown only once an ad has
                    // loaded, so a failed load leaves no empty space.
                    banner_container.setVisibility(View.VISIBLE);
                    showToast("Ad loaded.");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    showToast(
                            String.format("Ad failed to load with error code %d.", errorCode));
                }

                @Override
                public void onAdOpened() {
                    showToast("Ad opened.");
                }

                @Override
                public void onAdClosed() {
                    showToast("Ad closed.");
                }

                @Override
                public void onAdLeftApplication() {
                    showToast("Ad left application.");
                }
            });
            AdRequest adRequest;
            // Non-personalized consent adds the npa extras through AdMobAdapter; any other status
            // that passed the check above sends a plain request.
            if (MainActivity.consentStatus == ConsentStatus.NON_PERSONALIZED) {
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                        .build();
            } else {
                // Test devices receive test ads
                adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("854CD8461826EEA5CD784EE1A5D67673")
                        .build();
            }

            banner_container.setVisibility(View.GONE);
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * The "npa" value "1" marks the ad request as non-personalized.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Despite its name it only writes a debug log entry; no toast is shown.
     */
    private void showToast(String string) {
        Log.d(DetailActivity.class.getName(), "" + string);
    }

}

package com.drarerix.fragments;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.drarerix.MainActivity;
import com.drarerix.R;
import com.drarerix.adapters.RecipiesAdapter;

import java.util.List;

/**
 * Base for list fragments that insert banner AdViews into recyclerViewItems and tie those ads to
 * the fragment lifecycle.
 */
public class BaseFragment extends Fragment {

    // Spacing of banner ads in the items list: one ad every ITEMS_PER_AD positions.
    public static final int ITEMS_PER_AD = 4;
    public static final String TAG = "BaseFragment";
    public int color;
    protected RecipiesAdapter articlesAdapter;
    protected RecyclerView recyclerView;

    // The list of ads and recipes.
    protected List<Object> recyclerViewItems;

    /**
     * The framework re-creates fragments through this no-argument constructor. In that case color
     * keeps its default of 0.
     */
    public BaseFragment(){
    }
    @SuppressLint("ValidFragment")
    public BaseFragment(int color) {
        this.color = color;
    }

    /**
     * Every AdView in the list follows the fragment: resumed here, paused in onPause and destroyed
     * in onDestroy.
     */
    @Override
    public void onResume() {
        if (recyclerViewItems != null) {
            for (Object item : recyclerViewItems) {
                if (item instanceof AdView) {
                    AdView adView = (AdView) item;
                    adView.resume();
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (recyclerViewItems != null) {
            for (Object item : recyclerViewItems) {
                if (item instanceof AdView) {
                    AdView adView = (AdView) item;
                    adView.pause();
                }
            }
        }
        super.onPause();
    }

    /**
     * Called before the AdView is about to be destroyed to clean up resources used by the AdView.
     */
    @Override
    public void onDestroy() {
        if (recyclerViewItems != null) {
            for (Object item : recyclerViewItems) {
                if (item instanceof AdView) {
                    AdView adView = (AdView) item;
                    adView.destroy();
                }
            }
        }
        super.onDestroy();
    }

    protected void addBannerAds() {

        // No ads are inserted while consent is unknown to the app (null), or is UNKNOWN for a user
        // who may be in the EEA. loadBannerAd applies the same check.
        if (MainActivity.consentStatus == null || (MainActivity.consentStatus == ConsentStatus.UNKNOWN &&
                ConsentInformation.getInstance(getActivity()).isRequestLocationInEeaOrUnknown())) {
            return;
        }
        if (recyclerViewItems == null) {
            return;
        }
        // Loop through the items array and place a new banner ad in every ith position in
      // the items List.
        for (int i = ITEMS_PER_AD-1; i <= recyclerViewItems.size(); i += ITEMS_PER_AD) {
            final AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(getString(R.string.admob_banner_ad_unit_id));
            // Each insert shifts later items by one, so stepping by ITEMS_PER_AD leaves three
            // recipes between ads. With 8 recipes, ads go in at 3 and 7, the list grows to 10 and
            // the loop stops at 11. Because i may equal the size, an ad can land at the very end:
            // 6 recipes give ads at 3 and 7, the last slot.
            recyclerViewItems.add(i, adView);
        }
    }

    /**
     * Ads load one at a time, starting at the first ad slot. Each finished load, whether it
     * succeeded or not, starts the next one.
     */
    protected void loadBannerAds() {
        Log.d(TAG, "loadBannerAd MainActivity.consentStatus=" + MainActivity.consentStatus);

        // Load the first banner ad in the items list (subsequent ads will be loaded automatically
    // in sequence).
    loadBannerAd(ITEMS_PER_AD-1);
  }
  /**
   * Loads the banner ads in the items list.
   */
  private void loadBannerAd(final int index) {

        if (MainActivity.consentStatus == null || (MainActivity.consentStatus == ConsentStatus.UNKNOWN &&
                ConsentInformation.getInstance(getActivity()).isRequestLocationInEeaOrUnknown())) {
            return;
        }

        // Ends the chain once the index passes the end of the list.
        if (recyclerViewItems == null || index >= recyclerViewItems.size()) {
            return;
        }

    // Relies on addBannerAds having put an AdView at every ITEMS_PER_AD-1 + k*ITEMS_PER_AD
    // position. Anything else there throws.
    Object item = recyclerViewItems.get(index);
    if (!(item instanceof AdView)) {
      throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
    }

    final AdView adView = (AdView) item;

    // Set an AdListener on the AdView to wait for the previous banner ad
    // to finish loading before loading the next ad in the items list.
    adView.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
                loadBannerAd(index + ITEMS_PER_AD);
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        // The previous banner ad failed to load. Call this method again to load
        // the next ad in the items list.
          Log.e("MainActivity", "The previous banner ad failed to load. Attempting to"
                  + " load the next banner ad in the items list.");
                // Moving on after a failure keeps one failed ad from leaving all later ads
                // unloaded.
                loadBannerAd(index + ITEMS_PER_AD);
      }
    });

    // Load the banner ad.
    adView.loadAd(new AdRequest.Builder().build());
  }
}

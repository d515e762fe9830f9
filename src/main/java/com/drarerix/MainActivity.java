/*
 * Builds the app's main screen. It reads the bundled JSON into a map, asks the consent service in
 * the background for the ad consent status, and shows three tab fragments in a ViewPager. The
 * consent answer lands in the static consentStatus, which the banner code of other screens reads
 * later, so that value is shared across activities. A chosen recipe comes back through
 * onDetailClick, which starts the recipe screen with the recipe as an extra. The settings menu
 * item opens SettingsActivity.
 */
package com.drarerix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.drarerix.fragments.FavoriesFragment;
import com.drarerix.fragments.PagesFragment;
import com.drarerix.fragments.RecipiesFragment;
import com.drarerix.models.Recipe;
import com.drarerix.utils.AppRater;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * The start of the app: the recipes, favorites and links lists as tabs over the content of
 * assets/data.json.
 */
public class MainActivity extends AppCompatActivity {
    public static final String TAG = "MainActivity";

    /**
     * Null until the consent service answers; ads wait for it.
     */
    public static ConsentStatus consentStatus;
    public static boolean showAd;

    /**
     * Gson's default object tree: nested objects become maps, arrays become lists and numbers
     * become Double. It is an empty map when the asset cannot be read.
     */
    public Map<String, Object> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled before setContentView and before the tab fragments exist, so the data is in place
        // by the time they attach.
        data = loadData();
        // The request runs asynchronously and onCreate carries on. consentStatus stays null until
        // the callback answers, and a failure only logs, leaving whatever status was there before.
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(
                new String[]{getString(R.string.admob_publisher_id)}, new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus status) {
                        consentStatus = status;
                    }

                    @Override
                    public void onFailedToUpdateConsentInfo(String reason) {
                        Log.d(TAG, "onFailedToUpdateConsentInfo " + reason);
                    }
                });
        setContentView(R.layout.activity_main);

        // Each position keeps one fragment instance. titles must stay in the same order as tabs,
        // because both are indexed by the pager position, 0 to 2.
        final Fragment[] tabs = {new RecipiesFragment(), new FavoriesFragment(), new PagesFragment()};
        final int[] titles = {R.string.recipes, R.string.favorites, R.string.links};
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        AppRater.appLaunched(this);
    }

    private Map<String, Object> loadData() {
        // Try-with-resources closes the stream whatever the outcome, and reading as UTF-8 keeps
        // non-ASCII text intact.
        try (Reader reader = new InputStreamReader(getAssets().open("data.json"), "UTF-8")) {
            return new Gson().fromJson(reader, Map.class);
        } catch (IOException e) {
            Log.e(TAG, "loadData", e);
            // A missing or unreadable asset yields an empty map rather than null, so this failure
            // needs no null check by readers of data.
            return new HashMap<>();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the settings item as handled; every other item goes to the default
        // handling.
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onDetailClick(Recipe recipe) {
        Intent intent = new Intent(this, AricleActivity.class);
        // The recipe travels under DetailActivity.OBJECT_KEY, the same key the detail screens read
        // back, as WebViewActivity does.
        intent.putExtra(DetailActivity.OBJECT_KEY, recipe);
        startActivity(intent);
    }
}

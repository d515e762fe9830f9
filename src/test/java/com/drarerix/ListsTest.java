/*
 * Checks the three lists of MainActivity against the bundled data and saved favorites: where ad
 * rows land, what a tap opens, how the favorites tab follows the recipe screen and a restart, and
 * how links are filtered and opened. Favorites are written straight to preferences under the key
 * the recipe screen uses, so a test can set up any count.
 */
package com.drarerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerix.fragments.FavoriesFragment;
import com.drarerix.models.Favories;
import com.drarerix.models.Recipe;
import com.drarerix.utils.Utils;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void reset() {
        // Clearing the static list makes the next launch read back what favorites() saved.
        FavoriesFragment.favories = null;
    }

    private static List<Integer> adPositions(RecyclerView list) {
        // All rows are laid out first, so ad rows further down are counted too. A row counts as an
        // ad when its first child is an AdView, and that ad must already hold a request.
        Screens.layoutAll(list);
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            if (row.getChildCount() > 0 && row.getChildAt(0) instanceof AdView) {
                assertNotNull(((AdView) row.getChildAt(0)).getRequest());
                positions.add(list.getChildAdapterPosition(row));
            }
        }
        return positions;
    }

    /** Saves count favorites, as the recipe screen does. */
    private static void favorites(int count) {
        Favories favories = new Favories();
        favories.recipes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Recipe recipe = new Recipe();
            // Only the id is set; ids f0, f1 and so on keep these apart from the bundled recipes.
            recipe.id = "f" + i;
            favories.recipes.add(recipe);
        }
        Utils.saveObjet("MY_Favories", favories, RuntimeEnvironment.getApplication());
    }

    @Test
    public void recipesCarryAnAdAndATapOpensTheRecipe() {
        MainActivity main = Screens.launch();
        RecyclerView list = Screens.list(main, 0);
        // Five recipes plus one ad at 3 put the fourth recipe, Date couscous, at position 4.
        assertEquals(Arrays.asList(3), adPositions(list));
        Screens.tap(list, 4);
        AricleActivity recipe = Screens.next(main, AricleActivity.class);
        assertEquals("Date couscous", recipe.recipe.name);
    }

    @Test
    public void favoritesListWhatTheRecipeScreenAddsAlsoAfterARestart() {
        ActivityController<MainActivity> controller = Screens.launchController();
        RecyclerView list = Screens.list(controller.get(), 1);
        View message = controller.get().findViewById(R.id.messageTextView);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());

        // Position 1 is Madfouna, ahead of the ad at 3. Its heart adds it to favorites, and
        // pausing and resuming MainActivity makes the favorites tab show it.
        Screens.tap(Screens.list(controller.get(), 0), 1);
        Screens.next(controller.get(), AricleActivity.class).findViewById(R.id.favorisImageView).performClick();
        controller.pause().resume();
        assertEquals(Arrays.asList("Madfouna"), Screens.rowTexts(list, R.id.txt_name));
        assertEquals(View.GONE, message.getVisibility());

        // With the static cleared, a new launch can find Madfouna only through the saved
        // preferences; its id is 2.
        FavoriesFragment.favories = null;
        MainActivity restarted = Screens.launch();
        list = Screens.list(restarted, 1);
        assertEquals(Arrays.asList("Madfouna"), Screens.rowTexts(list, R.id.txt_name));
        Screens.tap(list, 0);
        assertEquals("2", Screens.next(restarted, AricleActivity.class).recipe.id);
    }

    @Test
    public void adsLandInEveryFourthPlaceFromFourFavoritesUp() {
        // Three favorites get no ad. Eight get ads at 3 and 7, so the count is 8 + 2 = 10, with
        // favorites at 0–2, 4–6 and 8–9. Six also get ads at 3 and 7, the second one after the
        // last favorite.
        favorites(3);
        assertEquals(Arrays.asList(), adPositions(Screens.list(Screens.launch(), 1)));
        favorites(8);
        RecyclerView list = Screens.list(Screens.launch(), 1);
        assertEquals(Arrays.asList(3, 7), adPositions(list));
        assertEquals(10, list.getAdapter().getItemCount());
        favorites(6);
        assertEquals(Arrays.asList(3, 7), adPositions(Screens.list(Screens.launch(), 1)));
    }

    @Test
    public void noAdsWhileConsentIsUnknownToTheApp() {
        favorites(4);
        ActivityController<MainActivity> controller = Screens.launchController();
        RecyclerView list = Screens.list(controller.get(), 1);
        assertEquals(Arrays.asList(3), adPositions(list));
        // Setting the static consent to null, then pausing and resuming, rebuilds the list without
        // ads, back to four rows.
        MainActivity.consentStatus = null;
        controller.pause().resume();
        assertEquals(Arrays.asList(), adPositions(list));
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void linksLeaveHiddenOnesOutAndOpenAnAppOrTheWebPage() {
        MainActivity main = Screens.launch();
        RecyclerView list = Screens.list(main, 2);
        // Hidden entries are dropped. The App entry gets ic_app and the web entry gets ic_web.
        assertEquals(Arrays.asList("More recipes", "Recipe blog"), Screens.rowTexts(list, R.id.txt_name));
        ImageView appIcon = list.getChildAt(0).findViewById(R.id.img_icon);
        ImageView webIcon = list.getChildAt(1).findViewById(R.id.img_icon);
        assertEquals(R.drawable.ic_app, Screens.resourceOf(appIcon));
        assertEquals(R.drawable.ic_web, Screens.resourceOf(webIcon));

        Screens.tap(list, 0);
        // The app link starts an ACTION_VIEW for this package's store page.
        Intent app = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("market://details?id=com.drarerix", app.getDataString());

        Screens.tap(list, 1);
        // A web link opens WebViewActivity, titled with the page name, loading its URL and showing
        // a banner.
        WebViewActivity page = Screens.next(main, WebViewActivity.class);
        assertEquals("Recipe blog", ((TextView) page.getSupportActionBar().getCustomView()).getText().toString());
        assertEquals("https://example.com/recipes",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(((ViewGroup) page.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }
}

/*
 * Launches the app from its launcher entry and checks the pager. There must be three tabs titled
 * from string resources in order, with the recipes tab listing the bundled recipes in their file
 * order.
 */
package com.drarerix;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsFromTheLauncherWithThreeTabsAndListsTheRecipes() {
        MainActivity activity = Screens.launch();
        ViewPager viewPager = activity.findViewById(R.id.viewPager);
        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals(Arrays.asList("Recipes", "Favourites", "Links"), Arrays.asList(
                viewPager.getAdapter().getPageTitle(0), viewPager.getAdapter().getPageTitle(1),
                viewPager.getAdapter().getPageTitle(2)));
        // Names and their order come from the bundled data.
        assertEquals(Arrays.asList("Camel meat stew", "Madfouna", "Desert tea", "Date couscous", "Lentil soup"),
                Screens.rowTexts(Screens.list(activity, 0), R.id.txt_name));
    }
}

/*
 * Lists recipes taken from MainActivity's data map under the "recipies" key, with banner ads mixed
 * in. onCreateView first sets up the adapter. getArticles then turns the raw maps into Recipe
 * objects in recyclerViewItems, addBannerAds inserts AdViews every ITEMS_PER_AD positions, and
 * loadBannerAds starts loading them in sequence. Only then is the finished list given to the
 * adapter. Taps on recipe rows open the detail screen through MainActivity; ad rows are ignored.
 */
package com.drarerix.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarerix.MainActivity;
import com.drarerix.R;
import com.drarerix.adapters.RecipiesAdapter;
import com.drarerix.models.Recipe;
import com.drarerix.utils.ClickListener;
import com.drarerix.utils.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.Map;

public class RecipiesFragment extends BaseFragment{
    private static final String TAG = "ArticlesFragment";


    private  String subCategory = "recipies";

    public RecipiesFragment() {

    }

    @SuppressLint("ValidFragment")
    public RecipiesFragment(int color) {
        this.color = color;

    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View localView = inflater.inflate(R.layout.fragment_recipies,container, false);
        recyclerView = localView.findViewById(R.id.dummyfrag_scrollableview);
      recyclerView.setHasFixedSize(true);
      RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
      recyclerView.setLayoutManager(mLayoutManager);
      // On first creation recyclerViewItems may still be null. The adapter counts that as zero
      // items until setArticles below supplies the list.
      if (articlesAdapter == null) {
            articlesAdapter = new RecipiesAdapter(getActivity(), recyclerViewItems);
        }
        recyclerView.setAdapter(articlesAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recyclerView, new ClickListener() {
          @Override
          public void onClick(View view, int position) {
              Object o = articlesAdapter.getItem(position);
              // Ad rows hold AdView objects, so this check lets only recipe rows open a detail
              // screen.
              if (o instanceof Recipe) {
                  Recipe recipe = (Recipe) o;
                  if (recipe == null) {
                      return;
                  }
                  ((MainActivity)(getActivity())).onDetailClick(recipe);
              }
          }

          @Override
          public void onLongClick(View view, int position) {

          }
      }));
        // The order matters. getArticles replaces recyclerViewItems, so ads must be inserted after
        // it, and loadBannerAd indexes that same list. setArticles comes last so the adapter
        // receives the list that holds the ads.
        getArticles(((MainActivity)getActivity()).data.get(subCategory));

        // Worked example: 7 recipes get ads at index 3 (size becomes 8) and at index 7 (size
        // becomes 9). The next index, 11, exceeds 9, so the result is r0 r1 r2 AD r3 r4 r5 AD r6.
        addBannerAds();
        loadBannerAds();
        articlesAdapter.setArticles(recyclerViewItems);
        return localView;
    }

    @Override
    public void onResume() {
        // This only defers to BaseFragment, which resumes each AdView in the list.
        super.onResume();
    }

  private void getArticles(Object recipes) {
    // A missing or non-list value returns before recyclerViewItems is replaced. The field keeps
    // whatever it held before, which is null on first creation.
    if (!(recipes instanceof ArrayList)) return;
      recyclerViewItems = new ArrayList<>();
    ArrayList<Map> recipeMaps = (ArrayList<Map>) recipes;
        Log.d(TAG,"onDataChange news=" +recipeMaps);
        for (int i=0;i<recipeMaps.size();i++) {
          Recipe recipe = new Recipe();
                Map recipeMap = recipeMaps.get(i);
            Log.d(TAG,"onDataChange newMap "+i+"="+recipeMap);
            recipe.name = (String) recipeMap.get("name");
            recipe.id = (String) recipeMap.get("id");
            recipe.description = (String) recipeMap.get("description");
            recipe.image = (String) recipeMap.get("image");
            recipe.youtubeId = (String) recipeMap.get("youtubeId");
            // Only a String equal to "true", in any letter case, hides the recipe, and a null
            // value gives false. A non-String value throws ClassCastException here, and nothing in
            // this method catches it.
            recipe.hide = Boolean.parseBoolean((String) recipeMap.get("hide"));

                // "items" is expected to be a list of maps with "label" and "values". A missing or
                // empty list leaves recipe.items at its default.
                ArrayList<Map> items = (ArrayList<Map>) recipeMap.get("items");
                if (items != null && items.size() > 0) {
                    recipe.items = new ArrayList<>();
                    for (Map itemMap  : items) {
                        Recipe.Item item = new Recipe.Item();
                        item.label = (String) itemMap.get("label");
                        item.values = (ArrayList)itemMap.get("values");
                        recipe.items.add(item);
                        Log.d(TAG,"onDataChange item "+i+"="+item);
                    }
                }

            // Hidden recipes are fully parsed and then dropped, so they never take a list slot or
            // shift the ad positions computed later.
            if (!recipe.hide) {
                recyclerViewItems.add(recipe);

            }
        }
        Log.d(TAG,"onDataChange articles="+recyclerViewItems);

  }

}

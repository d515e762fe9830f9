/*
 * Shows the user's saved favourite recipes, or a message view when there are none. onCreateView
 * reads the saved Favories object into the static favories field, fills recyclerViewItems and
 * hands that list to a RecipiesAdapter. onResume rebuilds the list from the same static field each
 * time. When there are more than ITEMS_PER_AD-1 recipes, it also inserts and loads banner ads
 * through BaseFragment. Tapping a recipe row opens its detail screen through MainActivity; ad rows
 * are ignored.
 */
package com.drarerix.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarerix.MainActivity;
import com.drarerix.R;
import com.drarerix.adapters.RecipiesAdapter;
import com.drarerix.models.Favories;
import com.drarerix.models.Recipe;
import com.drarerix.utils.ClickListener;
import com.drarerix.utils.RecyclerTouchListener;
import com.drarerix.utils.Utils;

import java.util.ArrayList;

public class FavoriesFragment extends BaseFragment {
    private static final String TAG = "FavoriesFragment";

    /**
     * This field is static, so it is shared by every instance. onResume reads this field, not
     * storage.
     */
    public  static Favories favories;
    public FavoriesFragment() {

    }

    @SuppressLint("ValidFragment")
    public FavoriesFragment(int color) {
        this.color = color;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View localView = inflater.inflate(R.layout.fragment_favories,container, false);
        recyclerView = localView.findViewById(R.id.dummyfrag_scrollableview);
      recyclerView.setHasFixedSize(true);
      RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
      recyclerView.setLayoutManager(mLayoutManager);

      recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recyclerView, new ClickListener() {
          @Override
          public void onClick(View view, int position) {
              Object o = articlesAdapter.getItem(position);
              // Ad rows hold AdView objects, and this check skips them.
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
      // A null result from the MY_Favories key falls into the empty-message branch below.
      favories = Utils.getSavedObject("MY_Favories", Favories.class,
              getActivity());
      TextView messageTextView = localView.findViewById(R.id.messageTextView);
      recyclerViewItems = new ArrayList<>();
        if (favories == null || favories.recipes == null ||
                favories.recipes.size() <= 0) {
        messageTextView.setVisibility(View.VISIBLE);

    }else{
            recyclerViewItems.addAll(favories.recipes);
            messageTextView.setVisibility(View.GONE);

        }
        // The adapter is kept in a field across view recreation, so a second onCreateView reuses
        // it and only swaps in the new list.
        if (articlesAdapter == null) {
            articlesAdapter = new RecipiesAdapter(getActivity(), recyclerViewItems);

        } else {
            articlesAdapter.setArticles(recyclerViewItems);
        }

        recyclerView.setAdapter(articlesAdapter);

        return localView;

    }

    @Override
    public void onResume() {
        TextView messageTextView = getView().findViewById(R.id.messageTextView);
        // A fresh list is built on each resume, so ads inserted by an earlier resume are not
        // carried into the new list.
        recyclerViewItems = new ArrayList<>();
        if (favories == null || favories.recipes == null ||
                favories.recipes.size() <= 0) {
            articlesAdapter.setArticles(recyclerViewItems);
            messageTextView.setVisibility(View.VISIBLE);
        } else {
            recyclerViewItems.addAll(favories.recipes);
            articlesAdapter.setArticles(recyclerViewItems);
            messageTextView.setVisibility(View.GONE);
            // Ads are added only when there are at least 4 recipes. With 4 recipes, addBannerAds
            // places one ad at index 3, giving recipe, recipe, recipe, ad, recipe.
            if (favories.recipes.size() > ITEMS_PER_AD-1) {
        addBannerAds();
        loadBannerAds();
      }
        }
        // super.onResume runs after the rebuild because BaseFragment.onResume resumes each AdView
        // in recyclerViewItems, which now includes the newly inserted ads.
        super.onResume();
    }
}

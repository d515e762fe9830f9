package com.drarerix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.drarerix.R;
import com.drarerix.models.Recipe;
import com.drarerix.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a mixed list of Recipe rows and AdView banners. Any item that is not an AdView is bound as
 * a Recipe, so the list must hold only those two types or binding throws ClassCastException.
 */
public class RecipiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int RECIPE_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;

    private final Context context;
    private List<Object> articles = new ArrayList<>();

    /**
     * Keeps the caller's list itself, so items the caller inserts later, such as banner ads,
     * appear here after notifyDataSetChanged. A null list is accepted and counts as empty.
     */
    public RecipiesAdapter(Context context, List<Object> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

  /**
   * Returns null for positions at or past the end instead of throwing.
   */
  public Object getItem(int position) {
      if (articles != null && articles.size() > position) {
          return articles.get(position);
      }
      return null;
  }

    /**
     * Replaces the whole list and redraws every row. Null is accepted.
     */
    public void setArticles(List<Object> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    public static class RecipeVh extends RecyclerView.ViewHolder {
        private TextView mName;
        private TextView mDescription;
        private ImageView iconImageView;

        public RecipeVh(View view) {
            super(view);
            mName = view.findViewById(R.id.txt_name);
            mDescription = view.findViewById(R.id.txt_desc);
            iconImageView = view.findViewById(R.id.img_icon);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list fall back to the recipe type.
        return articles != null && position < articles.size() &&
                articles.get(position) instanceof AdView
                ? BANNER_AD_VIEW_TYPE
                : RECIPE_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than RECIPE_VIEW_TYPE gets the ad container.
        if (viewType == RECIPE_VIEW_TYPE) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recipe, viewGroup, false);
            return new RecipeVh(v);
        }else{
            View bannerLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.banner_ad_container, viewGroup, false);
            return new AdViewHolder(bannerLayoutView);
        }
    }

  // Replaces the content in the views that make up the recipe's row and the
  // banner ad views. This includes replacing text views and image views as well as
  // populating the banner AdView with an ad.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == RECIPE_VIEW_TYPE) {
            // Get the current recipe.
            RecipeVh vh = (RecipeVh) holder;
            Recipe recipe = (Recipe) articles.get(position);
            vh.mName.setText(recipe.name);
            vh.mDescription.setText(recipe.description);
            ImageUtils.displayImage(context, 0, recipe.image, vh.iconImageView);

        } else {
            AdViewHolder bannerHolder = (AdViewHolder) holder;
            AdView adView = (AdView) articles.get(position);
            ViewGroup adCardView = (ViewGroup) bannerHolder.itemView;
            // The AdViewHolder recycled by the RecyclerView may be a different
            // instance than the one used previously for this position. Clear the
            // AdViewHolder of any subviews in case it has a different
            // AdView associated with it, and make sure the AdView for this position doesn't
            // already have a parent of a different recycled AdViewHolder.
            if (adCardView.getChildCount() > 0) {
                adCardView.removeAllViews();
      }
      // A view can have only one parent. addView throws IllegalStateException if the AdView is
      // still attached to another container.
      if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
      }

            // Add the banner ad to the ad view.
            adCardView.addView(adView);

        }
    }

/**
 * Holds only the empty container. The AdView is added to it at bind time.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View view) {
            super(view);
        }
    }
}

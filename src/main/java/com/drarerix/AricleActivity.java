/*
 * Shows one recipe passed in the launching intent: its image, an optional description, one card
 * per labelled item listing its value strings, and either a YouTube video or, when the recipe has
 * no video id, an ad banner through initAdmob. A heart icon adds the recipe to or removes it from
 * the static favorites list held on FavoriesFragment, and each toggle saves that whole list with
 * Utils.saveObjet under the "MY_Favories" key. Favorites are matched by recipe id, so a recipe
 * with a null id is never marked as a favorite on opening. The activity is its own YouTube
 * initialization listener: it cues the video on success and reports failure with a dialog or a
 * toast.
 */
package com.drarerix;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubePlayerView;
import com.drarerix.fragments.FavoriesFragment;
import com.drarerix.models.Favories;
import com.drarerix.models.Recipe;
import com.drarerix.utils.CustomTextView;
import com.drarerix.utils.ImageUtils;
import com.drarerix.utils.Utils;

import java.util.ArrayList;

public class AricleActivity extends DetailActivity implements YouTubePlayer.OnInitializedListener {
    public static final String TAG = "AricleActivity";

    /**
     * Read from the intent extras under OBJECT_KEY; it stays null when the extras lack it, and
     * onCreate then returns with the layout left unfilled.
     */
    Recipe recipe;

    /**
     * Request code handed to the YouTube recovery dialog.
     */
    private static final int RECOVERY_REQUEST = 1;
    private YouTubePlayerView youTubeView;

    /**
     * Whether this recipe's id is in the shared favorites list; it picks the heart icon and the
     * branch the click listener takes.
     */
    boolean inFavoris = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        if (getIntent() != null && getIntent().getExtras() != null) {
            recipe = (Recipe) getIntent().getExtras().getSerializable(OBJECT_KEY);
            Log.d(TAG, " recipe=" + recipe);
        }
        if (recipe == null)
            return;


        final ImageView imageView = findViewById(R.id.imageView);
        ImageUtils.loadImage(this, recipe.image,imageView);

        inFavoris = false;
        // A null or empty favorites list skips the scan and leaves inFavoris false.
        if (FavoriesFragment.favories != null && FavoriesFragment.favories.recipes != null && FavoriesFragment.favories.recipes.size() > 0) {
            for (Recipe favorite : FavoriesFragment.favories.recipes) {
                if (recipe.id != null && recipe.id.equals(favorite.id)) {
                    inFavoris = true;
                    break;
                }
            }
        }

        final ImageView favorisImageView = findViewById(R.id.favorisImageView);

        if (inFavoris)
            favorisImageView.setImageResource(R.drawable.heart_selected);
        else
            favorisImageView.setImageResource(R.drawable.heart);

        favorisImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inFavoris) {
                    favorisImageView.setImageResource(R.drawable.heart);
                    // The scan runs from the end and stops at the first match, so only the last
                    // entry with this id is removed.
                    for (int i = FavoriesFragment.favories.recipes.size() - 1; i >= 0; i--) {
                        if (recipe.id != null && recipe.id.equals(FavoriesFragment.favories.recipes.get(i).id)) {
                            FavoriesFragment.favories.recipes.remove(i);
                            break;
                        }
                    }
                    // The whole shared list is saved after each change, so FavoriesFragment and
                    // the stored copy hold the same recipes.
                    Utils.saveObjet("MY_Favories", FavoriesFragment.favories, AricleActivity.this);
                    inFavoris = false;
                } else {
                    favorisImageView.setImageResource(R.drawable.heart_selected);
                    // Both containers are created on demand, so adding the first favorite works
                    // when no list was ever loaded.
                    if (FavoriesFragment.favories == null) {
                        FavoriesFragment.favories = new Favories();
                    }
                    if (FavoriesFragment.favories.recipes == null) {
                        FavoriesFragment.favories.recipes = new ArrayList<>();
                    }
                    FavoriesFragment.favories.recipes.add(recipe);
                    Utils.saveObjet("MY_Favories", FavoriesFragment.favories, AricleActivity.this);
                    inFavoris = true;
                }

            }
        });
        // Five dp converted to pixels and cast to int, used as padding and drawable padding for
        // each value; at a density of 2.0 this gives 10 px.
        int defult = (int) Utils.dipToPixels(this, 5);

        if (recipe.description != null && recipe.description.length() > 0) {
            TextView textView = findViewById(R.id.descriptionTextView);
            textView.setText(recipe.description);
        } else {
            findViewById(R.id.descriptionCardView).setVisibility(View.GONE);
        }
        final LinearLayout contentLayout = findViewById(R.id.contentLayout);
        // Eight dp margin on all sides of each item card.
        final int dipx8 = (int) Utils.dipToPixels(this, 8);

        if (recipe.items != null && recipe.items.size() > 0) {
            for (Recipe.Item item : recipe.items) {
                // Each item gets its own inflated card, appended to contentLayout in list order.
                final View valuesView = getLayoutInflater().inflate(R.layout.article_values, null);
                final ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(dipx8, dipx8, dipx8, dipx8);
                contentLayout.addView(valuesView, layoutParams);

                final LinearLayout ingridientsLayout = valuesView.findViewById(R.id.ingridientsLayout);

                final TextView textView = valuesView.findViewById(R.id.labelTextView);
                textView.setText(item.label);

                // One CustomTextView per value string, 13 sp, stacked inside the card's ingredient
                // layout.
                for (int i = 0; i < item.values.size(); i++) {
                    final CustomTextView customTextView = new CustomTextView(this);
                    customTextView.setPadding(defult, defult, defult, defult);
                    customTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    customTextView.setText(item.values.get(i));
                    customTextView.setCompoundDrawablePadding(defult);
                    customTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    ingridientsLayout.addView(customTextView);
                }
            }
        }
        setDisplayHomeAsUpEnabled(recipe.name);

        // Initializing video player with developer key
        YouTubePlayerSupportFragment youTubePlayerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
        // A null, empty or whitespace-only video id hides the player fragment and loads the ad
        // banner instead, so ads appear only on recipes without a video.
        if (recipe.youtubeId != null && recipe.youtubeId.trim().length() > 0) {
            youTubePlayerFragment.initialize(getResources().getString(R.string.google_api_key), this);
        } else {
            youTubePlayerFragment.getView().setVisibility(View.GONE);
            initAdmob();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When the player restored its own state, cueing again would reset it; cueVideo loads the
        // video without starting playback.
        if (!wasRestored) {
            player.cueVideo(recipe.youtubeId.trim());
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable errors get the library's dialog with RECOVERY_REQUEST; others show a toast
        // built from the player_error format and the reason.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            String errorMessage = String.format(getString(R.string.player_error), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

}

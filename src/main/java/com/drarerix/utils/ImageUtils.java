package com.drarerix.utils;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.drarerix.R;

public class ImageUtils {

    /**
     * A non-zero localId wins over url. A null url clears any image already in the view. A load
     * that the view started earlier is cancelled, so it can't overwrite what is shown now.
     */
    public static void displayImage(Context context, int localId, String url, ImageView imageView) {
        PicassoBigCache.INSTANCE.getPicassoBigCache(context).cancelRequest(imageView);
        if (localId != 0) {
            imageView.setImageResource(localId);
        }
        else if(url != null) {
            loadImage(context, url, imageView);
        }
        else {
            imageView.setImageDrawable(null);
        }
    }

    public static void loadImage(final Context context, final String imageUrl, final ImageView iconImageView) {
        final Callback picassoCallback = new Callback() {

            @Override
            public void onSuccess() {
                // we already loaded the image ...
            }

            @Override
            public void onError() {
                // image could not be loaded from cache, maybe we have had to clear the cache ...
                // so we'll load it again with a progress placeholder
                Callback innerPicassoCallback = new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        Log.v("Picasso", "Could not fetch image");
                    }
                };
                // This retry has no network policy, so it may download the image, showing the
                // progress animation until it loads.
                PicassoBigCache.INSTANCE.getPicassoBigCache(context)
                        .load(imageUrl)
                        .placeholder(R.drawable.progress_animation)
                        .into(iconImageView, innerPicassoCallback);
            }
        };

        // The first attempt reads only from cache, so a cached image shows without the progress
        // placeholder. On a cache miss onError fires and triggers the network load.
        PicassoBigCache.INSTANCE.getPicassoBigCache(context)
                .load(imageUrl)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(iconImageView, picassoCallback);
    }
}

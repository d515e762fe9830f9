/*
 * An image view that shows either a network image through Volley or a local drawable resource.
 * setLocalResource stores the resource and requests a layout. onLayout then applies it after the
 * superclass's own layout step, so the local image is what stays shown. Calling setImageUrl clears
 * local mode, so later layouts leave the network image in place.
 */
package com.drarerix.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class CustomNetworkImageView extends NetworkImageView {

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        mShowLocal = false;
        super.setImageUrl(url, imageLoader);
    }

    public void setLocalResource(int resId) {
        // A resource id of 0 does not switch to local mode, though it is still stored.
        if (resId != 0) {
            mShowLocal = true;
        }
        mImageResourceId = resId;
        requestLayout();
    }

    private boolean mShowLocal;
    private int     mImageResourceId;

    public CustomNetworkImageView(Context context) {
        this(context, null);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mShowLocal) {
            setImageResource(mImageResourceId);
        }
    }
}

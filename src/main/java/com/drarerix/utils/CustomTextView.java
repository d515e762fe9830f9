/*
 * Built in code only, since inflation from XML needs a constructor taking an AttributeSet. The
 * bullet is drawn at its intrinsic size.
 */
package com.drarerix.utils;

import android.content.Context;
import android.widget.TextView;

import com.drarerix.R;

/**
 * One value row of a recipe item, with a bullet drawable at its start.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.bullet, 0, 0, 0);
    }
}

/*
 * getIconByType maps type "App", in any letter case, to ic_app, and every other value, null
 * included, to ic_web. hide marks entries that the links list leaves out.
 */
package com.drarerix.models;

import com.drarerix.R;

import java.io.Serializable;

/**
 * One entry of the "links" list. It travels to WebViewActivity as an intent extra.
 */
public class WebPage implements Serializable {

    public String name;

    public String description;

    public String url;

    public String type;

    public int imageId;

    public String imageUrl;

    public boolean hide;

    public static int getIconByType(String type) {
        return "App".equalsIgnoreCase(type) ? R.drawable.ic_app : R.drawable.ic_web;
    }
}

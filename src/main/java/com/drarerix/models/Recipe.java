/*
 * Serializable plain data holder: string fields, a boolean flag, and a list of items that each
 * pair a label with a list of strings.
 */
package com.drarerix.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Recipe implements Serializable {

    public static class Item implements Serializable {

        public String label;

        public ArrayList<String> values;
    }

    public String id;

    public String name;

    public String description;

    public String youtubeId;

    public String image;

    public boolean hide;

    public ArrayList<Item> items;
}

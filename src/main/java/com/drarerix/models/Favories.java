/*
 * Gson turns it to and from JSON; recipes is null until assigned.
 */
package com.drarerix.models;

import java.util.ArrayList;

/**
 * The user's favorite recipes, saved as JSON under "MY_Favories".
 */
public class Favories {

    public ArrayList<Recipe> recipes;
}

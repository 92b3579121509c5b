package com.Evtatro.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * One content-rating dimension of a rating region (region 1: the US TV parental guidelines), with
 * a lock state per rating label: -1 when the dimension does not apply to the label, else 1 locked
 * or 0 unlocked. The states are kept in the app's preferences.
 */
public class TVDimension {
    private static final String PREFS = "tv_dimension";
    /** The labels of region 1, and the labels each of its dimensions applies to. */
    private static final List<String> US_LABELS = Arrays.asList("TV-Y", "TV-Y7", "TV-G", "TV-PG", "TV-14", "TV-MA");
    private static final List<String> FANTASY_VIOLENCE = Arrays.asList("TV-Y7");
    private static final List<String> VIOLENCE_SEX_LANGUAGE = Arrays.asList("TV-PG", "TV-14", "TV-MA");
    private static final List<String> DIALOGUE = Arrays.asList("TV-PG", "TV-14");

    private final SharedPreferences preferences;
    private final int region;
    private final String name;

    private TVDimension(Context context, int region, String name) {
        this.preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.region = region;
        this.name = name;
    }

    public static TVDimension create(Context context, int region, String name) {
        return new TVDimension(context, region, name);
    }

    private boolean appliesTo(String label) {
        if (region != 1 || !US_LABELS.contains(label)) {
            return false;
        }
        switch (name) {
            case "All":
                return true;
            case "Fantasy violence":
                return FANTASY_VIOLENCE.contains(label);
            case "Violence":
            case "Sex":
            case "Language":
                return VIOLENCE_SEX_LANGUAGE.contains(label);
            case "Dialogue":
                return DIALOGUE.contains(label);
            default:
                return false;
        }
    }

    private String key(String label) {
        return region + "/" + name + "/" + label;
    }

    public int[] getRatings(String[] labels) {
        int[] ratings = new int[labels.length];
        for (int i = 0; i < labels.length; i++) {
            ratings[i] = appliesTo(labels[i]) ? preferences.getInt(key(labels[i]), 1) : -1;
        }
        return ratings;
    }

    /** Stores the states of the labels the dimension applies to; -1 entries are skipped. */
    public void setRatings(String[] labels, int[] ratings) {
        SharedPreferences.Editor editor = preferences.edit();
        for (int i = 0; i < labels.length && i < ratings.length; i++) {
            if (appliesTo(labels[i]) && ratings[i] != -1) {
                editor.putInt(key(labels[i]), ratings[i]);
            }
        }
        editor.apply();
    }
}

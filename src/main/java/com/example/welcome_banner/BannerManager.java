package com.example.welcome_banner;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps the welcome banner in SharedPreferences, as JSON.
 */
public class BannerManager {
    private static final String PREFERENCES = "welcome_banner";
    private static final String KEY = "banner";

    /** The stored banner, or null when none is stored. */
    public static WelcomeBanner getBanner(Context context) {
        String json = preferences(context).getString(KEY, null);
        return json == null ? null : new Gson().fromJson(json, WelcomeBanner.class);
    }

    /** Stores the banner that the next welcome screen shows. */
    public static void saveBanner(Context context, WelcomeBanner banner) {
        preferences(context).edit().putString(KEY, new Gson().toJson(banner)).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}

package com.example.welcome_banner;

import android.content.Context;

/**
 * Statistics values kept in SharedPreferences; they are appended to analytics event ids.
 */
public class StatisticsHelper {
    public static final String STATISTICS_KEY = "statistics_key";
    private static final String PREFERENCES = "statistics";

    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }
}

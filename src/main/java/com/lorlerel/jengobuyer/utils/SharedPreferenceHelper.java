/*
 * Every method opens the same private preferences file through preferences(context), so keys
 * written by one screen are seen by all; writes use apply, which updates the in-memory copy at
 * once and saves to disk later. The login lives in four keys, token, refreshtoken, expir and
 * hasLoggedIn, which logoutUser removes together.
 */
package com.lorlerel.jengobuyer.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lorlerel.jengobuyer.login.LoginActivity;

import java.util.Set;

/**
 * Reads and writes the app's one preferences file.
 */
public class SharedPreferenceHelper {

    private static final String PREF_FILE = "jengobuyer_prefs";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public static void setSharedPreferenceString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getSharedPreferenceString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void setSharedPreferenceBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void setSharedPreferenceSet(Context context, String key, Set<String> value) {
        preferences(context).edit().putStringSet(key, value).apply();
    }

    public static void removeSharedPreferenceString(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    /**
     * True when the key is stored, whatever its value.
     */
    public static boolean exits(Context context, String key) {
        return preferences(context).contains(key);
    }

    /**
     * Clears the stored login and shows the login screen in place of the current screens.
     */
    public static void logoutUser(Context context) {
        // All four removals go in one edit, so readers never see a half-cleared login.
        preferences(context).edit()
                .remove("token")
                .remove("refreshtoken")
                .remove("expir")
                .remove("hasLoggedIn")
                .apply();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a context that is not an activity start the screen; CLEAR_TASK removes
        // every screen of the old task, so Back cannot return past the login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}

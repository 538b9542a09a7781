package com.evromex.sdk.utils;

import android.content.SharedPreferences;

/**
 * Doubles kept as the long holding their raw bits, so a read gives back exactly what was put.
 */
public class SharedPreferencesUtils {

    public static double getDouble(SharedPreferences preferences, String key, double def) {
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToRawLongBits(def)));
    }

    public static void putDouble(SharedPreferences preferences, String key, double value) {
        preferences.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }
}

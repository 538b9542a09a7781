/*
 * Wraps one private SharedPreferences file, named after this class, that holds the coin count, ad
 * time and height, an unlock flag and a saved JSON string. initSharedPreferences must run before
 * any other method, since every accessor dereferences the static sPref; later calls keep the first
 * instance. Each setter writes through apply, which updates memory at once and writes to disk
 * asynchronously.
 */
package skins.maps.mods.fnaf.pe.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesFile {
    private static final String APP_SHARED_PREFS = SharedPreferencesFile.class.getSimpleName();
    private static SharedPreferences sPref;
    private static final String TIME_ADS_SHOWED = "time_ads_showed";
    private static final String COINS_COUNT = "coins_count";
    private static final String IS_SECOND_FRAGMENT_UNLOCKED = "is_second_fragment_unlocked";
    private static final String IS_THIRD_FRAGMENT_UNLOCKED = "is_third_fragment_unlocked";
    private static final String IS_FOURTH_FRAGMENT_UNLOCKED = "is_fourth_fragment_unlocked";
    private static final String CREATED_LINK_JSON = "created_list_json";
    private static final String HEIGHT_300_250 = "HEIGHT_300_250";

    public static void initSharedPreferences(Context context) {
        if (sPref == null) {
            sPref = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        }

    }

    /**
     * Returns 0 until a time has been stored.
     */
    static long getAdsTime() {
        return sPref.getLong(TIME_ADS_SHOWED, 0);
    }

    static void setAdsTime(long time) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putLong(TIME_ADS_SHOWED, time);
        ed.apply();
    }

    /**
     * A fresh install reads as 0 coins.
     */
    public static int getCoinsCount() {
        return sPref.getInt(COINS_COUNT, 0);
    }

    public static void setCoinsCount(int coinsCount) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(COINS_COUNT, coinsCount);
        ed.apply();
    }

    public static boolean isFourthFragmentUnlocked() {
        return sPref.getBoolean(IS_FOURTH_FRAGMENT_UNLOCKED, false);
    }

    /**
     * Returns an empty string until setSaveCreatedLinksJson has stored a value.
     */
    public static String getSaveCreatedLinkJson() {
        return sPref.getString(CREATED_LINK_JSON, "");
    }

    public static void setSaveCreatedLinksJson(String jSonLink) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(CREATED_LINK_JSON, jSonLink);
        ed.apply();
    }

    /**
     * Defaults to 250 until setAdsHeight stores a value.
     */
    public static int getAdsHeight() {
        return sPref.getInt(HEIGHT_300_250, 250);
    }

    public static void setAdsHeight(int height) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(HEIGHT_300_250, height);
        ed.apply();
    }
}

/*
 * AdCache keeps JSON objects, JSON arrays and strings in one SharedPreferences file,
 * "AdsProviderImplModern.CACHE". Each value sits under a "json_" or "string_" prefix, paired with
 * an absolute expiry in milliseconds under "expire_" plus the same key. Put methods store the
 * value along with now + expireAfter. Load methods return null when nothing is stored or the
 * expiry has passed, and they clear expired entries. All methods are static synchronized, so they
 * lock on the class and run one at a time. Objects and arrays share the "json_" slot, so the last
 * put of either kind replaces the other.
 */
package com.evromex.sdk.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evromex.sdk.utils.D;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdCache {

    /**
     * Every expiry written and checked here comes from this clock.
     */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Only the "expire_" and "json_" entries are removed. A "string_" value stays, but with no
     * expiry it reads as 0 and counts as expired.
     */
    protected static synchronized void resetCache(Context mContext, String key) {
        SharedPreferences mSettings = mContext
                .getSharedPreferences(
                        "AdsProviderImplModern.CACHE", 0);
        String cacheKeyExpireTime = "expire_" + key;
        String cacheKeyJson = "json_" + key;
        SharedPreferences.Editor editor = mSettings.edit();
        editor.remove(cacheKeyExpireTime);
        editor.remove(cacheKeyJson);

        // apply updates the in-memory values at once and writes to disk later, so the next load in
        // this process already sees the removal.
        editor.apply();
    }

    protected static synchronized JSONObject loadJSONFromCache(Context mContext, String key) {
        String cacheKeyExpireTime = "expire_" + key;
        String cacheKeyJson = "json_" + key;
        SharedPreferences mSettings = mContext
                .getSharedPreferences(
                        "AdsProviderImplModern.CACHE", 0);
        // A missing expiry reads as 0, so an absent entry counts as expired.
        long until = mSettings.getLong(cacheKeyExpireTime, 0);
        JSONObject result = null;
        // The comparison is strict. At exactly the stored time the entry is still valid, and one
        // millisecond later it is cleared.
        if (currentTime() > until) {
            resetCache(mContext, key);
        } else {
            String temp;
            if ((temp = mSettings.getString(cacheKeyJson, null)) != null) {
                try {
                    result = new JSONObject(temp);
                } catch (JSONException e) {
                    D.d("AdsProviderImplModern",
                            "unable to load json - >" + temp);
                    D.d("AdsProviderImplModern",
                            Log.getStackTraceString(e));
                    // Unparseable data is dropped, so the next load returns null and the caller
                    // fetches fresh data.
                    resetCache(mContext, key);
                }
            }
        }
        return result;
    }

    protected static synchronized String loadStringFromCache(Context mContext, String key) {
        String cacheKeyExpireTime = "expire_" + key;
        String cacheKeyJson = "string_" + key;
        SharedPreferences mSettings = mContext
                .getSharedPreferences(
                        "AdsProviderImplModern.CACHE", 0);
        long until = mSettings.getLong(cacheKeyExpireTime, 0);
        String result = null;
        if (currentTime() > until) {
            resetCache(mContext, key);
        } else {
            // This can still be null when an expiry exists but only a "json_" value was stored
            // under this key.
            result = mSettings.getString(cacheKeyJson, null);
        }
        return result;
    }

    protected static synchronized JSONArray loadJSONArrayFromCache(Context mContext, String key) {
        String cacheKeyExpireTime = "expire_" + key;
        String cacheKeyJson = "json_" + key;
        SharedPreferences mSettings = mContext
                .getSharedPreferences(
                        "AdsProviderImplModern.CACHE", 0);
        long until = mSettings.getLong(cacheKeyExpireTime, 0);
        JSONArray result = null;
        if (currentTime() > until) {
            resetCache(mContext, key);
        } else {
            String temp;
            if ((temp = mSettings.getString(cacheKeyJson, null)) != null) {
                try {
                    result = new JSONArray(temp);
                } catch (JSONException e) {
                    D.d("AdsProviderImplModern",
                            "unable to load json - >" + temp);
                    D.d("AdsProviderImplModern",
                            Log.getStackTraceString(e));
                    resetCache(mContext, key);
                }
            }
        }
        return result;
    }

    protected static synchronized void putJSONToCache(Context mContext, String key,
                                                      JSONObject inst, long expireAfter) {
        String cacheKeyExpireTime = "expire_" + key;
        String cacheKeyJson = "json_" + key;
        SharedPreferences mSettings = mContext
                .getSharedPreferences(
                        "AdsProviderImplModern.CACHE", 0);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(cacheKeyJson, inst.toString());
        // For example, expireAfter 300000 at time T stores T + 300000, so loads return the value
        // for five minutes.
        editor.putLong(cacheKeyExpireTime, currentTime() + expireAfter);
        editor.apply();
    }

    protected static synchronized void putStringToCache(Context mContext, String key,
                                                        String s, long expireAfter) {
        String cacheKeyExpireTime = "expire_" + key;
        String cacheKeyJson = "string_" + key;
        SharedPreferences mSettings = mContext
                .getSharedPreferences(
                        "AdsProviderImplModern.CACHE", 0);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(cacheKeyJson, s);
        editor.putLong(cacheKeyExpireTime, currentTime() + expireAfter);
        editor.apply();
    }

    protected static synchronized void putJSONToCache(Context mContext, String key,
                                                      JSONArray inst, long expireAfter) {
        String cacheKeyExpireTime = "expire_" + key;
        String cacheKeyJson = "json_" + key;
        SharedPreferences mSettings = mContext
                .getSharedPreferences(
                        "AdsProviderImplModern.CACHE", 0);
        SharedPreferences.Editor editor = mSettings.edit();
        // This writes the same "json_" slot as the JSONObject overload, so loading as an object
        // after this fails to parse and resets.
        editor.putString(cacheKeyJson, inst.toString());
        editor.putLong(cacheKeyExpireTime, currentTime() + expireAfter);
        editor.apply();
    }

}

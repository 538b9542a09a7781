/*
 * Ad holds one ad entry from the server: its name, registration keys, click range, refresh rate,
 * type, app metadata and placement. parse reads the "reg", "name" and "opt" values plus optional
 * app fields from a JSON object, then calls the constructor. The constructor turns an empty
 * placement into "default". A count of remaining failed requests decides blocking: each
 * addFailedRequest lowers it, and isAdBlocked is true once it reaches zero. getUniqKey builds the
 * SharedPreferences file name that getClickAmplifier uses to keep one random value within the
 * click range, and that value is redrawn when the range changes.
 */
package com.evromex.sdk.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evromex.sdk.utils.D;
import com.evromex.sdk.utils.SharedPreferencesUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad implementation, supports decoding from a json string
 *      <p/>
 *      Example json string
 *      <p/>
 *      { "type": "sdk","reg": ["ID_IOS","ID_ANDROID","FULL_VERSIOM"],"name": "duapps","opt":   [0.25,70,0.5] }
 *
 */

public class Ad implements Serializable {

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1658742691435263375L;
    /**
     * Fields: unique name of ad, unique keys that represent ad, click limit
     * configuration ( min, max, refresh rate )
     */
    private final String name;
    private final List<String> keys;
    private final double clcmin;
    private final double clcmax;
    private final int refreshRate;
    private final Type type;
    public String appPackage;
    public String appName;
    public int appVersionCode;
    public String appVersionName;
    public String hashApk;
    public boolean acSecure;
    private final String placement;
    protected int index;
    /**
     * Counts down from the constructor value. Zero or below means the ad is blocked.
     */
    private int countFailedRequest;

    public Ad(String name, List<String> keys, double clcmin, double clcmax,
              int refreshRate, int index, Type type, int count_failed_request,
              String app_package, String app_name, int app_version_code,
              String app_version_name, String hash_apk, String placement, boolean acSecure) throws JSONException {
        this.name = name;
        // This is a read-only view, so getKeys callers cannot change it. Changes the caller makes
        // to the list it passed in still show through.
        this.keys = Collections.unmodifiableList(keys);
        this.clcmin = clcmin;
        this.clcmax = clcmax;
        this.refreshRate = refreshRate;
        this.index = index;
        this.type = type;
        this.countFailedRequest = count_failed_request;
        this.appPackage = app_package;
        this.appName = app_name;
        this.appVersionCode = app_version_code;
        this.appVersionName = app_version_name;
        this.hashApk = hash_apk;
        // TextUtils.isEmpty treats null and "" the same, so both become "default". That value then
        // ends up in getUniqKey.
        if (TextUtils.isEmpty(placement)) {
            this.placement = "default";
        } else {
            this.placement = placement;
        }
        this.acSecure = acSecure;
    }

    /**
     * parse json in Ad instance
     */
    public static Ad parse(JSONObject jsonObject, int index,
                           int count_failed_request, String placement, boolean acSecure) throws JSONException {
        // A missing or non-array "reg" throws JSONException. An empty array is rejected below, so
        // every parsed ad has at least one key.
        JSONArray regsArr = jsonObject.getJSONArray("reg");
        if (regsArr.length() == 0) {
            throw new JSONException("Regs array must contain at least one item");
        }
        // Keys keep the JSON order, so keys.get(i) matches reg[i].
        List<String> keys = new ArrayList<String>(regsArr.length());
        keys.add(regsArr.getString(0));
        for (int i = 1; i < regsArr.length(); i++) {
            keys.add(regsArr.getString(i));
        }
        String name = jsonObject.getString("name");
        String app_hash = jsonObject.optString("app_hash", "");

        // The layout of "opt" is [click min, refresh rate, optional click max]. The doc example
        // [0.25,70,0.5] gives clcmin 0.25, refreshRate 70 and clcmax 0.5. With only [0.25,70],
        // clcmax falls back to 0.25.
        JSONArray optArr = jsonObject.getJSONArray("opt");
        int refreshRate = optArr.getInt(1);
        double clcmin = optArr.getDouble(0); // it's click min
        double clcmax = optArr.optDouble(2, clcmin);
        Type type;
        try {
            // The value is upper-cased first, so "sdk" maps to SDK. A missing key or an unknown
            // name throws, and the catch turns that into INTERNAL.
            type = Type.valueOf(jsonObject.getString("type").toUpperCase());
        } catch (Exception e) {
            type = Type.INTERNAL;
        }

        // Missing app fields become "", the version code becomes 1, and "app_hash" becomes
        // hashApk.
        return new Ad(name, keys, clcmin, clcmax, refreshRate, index, type,
                count_failed_request, jsonObject.optString("app_package", ""),
                jsonObject.optString("app_name", ""),
                jsonObject.optInt("app_version_code", 1),
                jsonObject.optString("app_version_name", ""), app_hash, placement, acSecure);
    }

    public void addFailedRequest() {
        // Each failure lowers the remaining count by one. Starting from 50, the 50th call makes
        // isAdBlocked return true.
        countFailedRequest--;
    }

    public boolean isAdBlocked() {
        return countFailedRequest <= 0;
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<String> getKeys() {
        return keys;
    }

    public String getKey(int index) {
        // An out-of-range index returns null instead of throwing.
        if ((index < 0) || (index >= this.keys.size()))
            return null;

        return this.keys.get(index);
    }

    /**
     * Used as a SharedPreferences file name, so the result must stay stable for the same ad. For
     * the AdHelper ad it is "com.evromex.sdk.ad.Ad_crosspormo___adeco40crosspormo"; null app
     * fields append "null".
     */
    public String getUniqKey() {
        // The layout is class name, "_", each key followed by "_", then name, index, appName,
        // appPackage and placement with no separators. For example, keys ["a","b"], name "n",
        // index 2, appName "x", appPackage "p" and placement "default" give
        // "com.evromex.sdk.ad.Ad_a_b_n2xpdefault".
        StringBuilder builder = new StringBuilder(
                getClass().getName());
        builder.append("_");
        for (String key : getKeys()) {
            builder.append(key).append("_");
        }
        builder.append(name);
        builder.append(index);
        builder.append(appName);
        builder.append(appPackage);
        builder.append(placement);
        // The result is used as a file name, where "/" would act as a path separator.
        return builder
                .toString()
                .replaceAll("/", "~");
    }

    public double getClickAmplifier(Context context) {
        String key = getUniqKey();
        SharedPreferences preferences = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        // A value of -1 means nothing has been stored yet for this ad.
        double amplifier = SharedPreferencesUtils.getDouble(
                preferences, "amplifier", -1);
        double min = SharedPreferencesUtils.getDouble(preferences, "min", -1);
        double max = SharedPreferencesUtils.getDouble(preferences, "max", -1);

        // regenerate the amplifier when none is stored or the click range changed
        if ((amplifier == -1) || (min != clcmin) || (max != clcmax)) {
            SharedPreferencesUtils.putDouble(preferences, "min", clcmin);
            SharedPreferencesUtils.putDouble(preferences, "max", clcmax);
            // The value is uniform in [clcmin, clcmax). For example, min 0.25, max 0.5 and random
            // 0.4 give 0.35. Equal bounds always give exactly clcmin. The stored value is returned
            // unchanged on later calls until the range differs.
            amplifier = clcmin + Math.random() * (clcmax - clcmin);
            SharedPreferencesUtils.putDouble(
                    preferences, "amplifier", amplifier);
        }
        D.d("Ad", "amplifier -> " + amplifier);
        return amplifier;
    }

    public int getRefreshRate() {
        return refreshRate;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Ad: ").append(getName());
        for (int i = 0; i < keys.size(); i++) {
            builder.append(" Key").append(i).append(":").append(keys.get(i));
        }
        // Only the name and keys are shown, with the same "/" to "~" swap as getUniqKey.
        return builder.toString().replaceAll("/", "~");
    }

    public boolean equalsByNameAndKey(Ad anotherAd) {
        if (anotherAd == null) {
            return false;
        }

        // A null name never matches. Placement and the app fields are ignored, but keys must match
        // in order and index must be equal.
        boolean eq = (name != null) && name.equals(anotherAd.getName());

        if (eq) {
            List<String> keys = getKeys();
            List<String> anotherKeys = anotherAd.getKeys();

            eq = keys.size() == anotherKeys.size();
            if (eq) {
                for (int i = 0; i < keys.size(); i++) {
                    if (!keys.get(i).equals(anotherKeys.get(i)))
                        return false;
                }
                eq = anotherAd.index == index;
            }
        }
        return eq;
    }

    /**
     * parse maps the JSON "type" onto these names, with INTERNAL as the fallback.
     */
    public enum Type {
        SDK, INTERNAL, ADAPTER
    }

    public enum AdType {
        INTERSTITIAL, VIDEO, BANNER, REWARDER_VIDEO, RECTANGLE
    }
}

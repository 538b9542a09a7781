package com.evromex.sdk.utils;

import android.content.Context;
import android.webkit.CookieManager;

import java.io.File;

public class FileCacheUtils {

    /**
     * Uses the pre-21 call, since the app still runs on API 16.
     */
    @SuppressWarnings("deprecation")
    public static void dropAllCookie(Context context) {
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Deletes the files in the cache dir whose names end with mask, e.g. "banner".
     */
    public static void deleteFileEndMask(String mask, Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(mask)) {
                file.delete();
            }
        }
    }
}

/*
 * Provides ad hooks that do nothing: preload and the four callbacks have empty bodies.
 */
package skins.maps.mods.fnaf.pe.utils;

import android.app.Activity;

public class VideoAdsUtils {
    public static void preload(Activity context) {
    }

    public void onAdLoaded() {
    }

    public void onDismiss() {
    }

    public void onClicked() {
    }


    public void onAdShowed() {
    }
}

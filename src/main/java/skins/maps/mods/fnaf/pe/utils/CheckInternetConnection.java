/*
 * Reports whether the device has a usable network connection.
 */
package skins.maps.mods.fnaf.pe.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetConnection {
    /**
     * Returns true only if there is an active network that is both connected and available. With
     * no active network, getActiveNetworkInfo returns null and the result is false.
     */
    public static boolean internetEnabled(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        if (!networkInfo.isConnected()) {
            return false;
        }
        if (!networkInfo.isAvailable()) {
            return false;
        }
        return true;
    }
}

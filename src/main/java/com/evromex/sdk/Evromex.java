package com.evromex.sdk;

import android.content.Context;
import android.content.Intent;

import com.evromex.sdk.listeners.AppwallRewardListener;
import com.evromex.sdk.receivers.AppInstallReceiver;
import com.evromex.sdk.ui.AppwallActivity;

public class Evromex {

    /**
     * Intent extra name under which showAppwall(Context, double) passes the coins factor to
     * AppwallActivity.
     */
    public static final String COINS_FACTOR = "COINS_FACTOR"; //for put extra

    public static final String SERVER_NAME = "server_name";
    public static final String SHARED_PREF_GLOBAL = "com.evromex.sdk.mediation.Ads.GlobalSettings";

    /**
     * Launches Appwall Activity.
     */
    public static void showAppwall(Context context) {
        Intent intent = new Intent(context, AppwallActivity.class);
        // No coins factor extra is added here, so AppwallActivity sees no COINS_FACTOR value.
        context.startActivity(intent);
    }

    /**
     * Launches Appwall Activity and passes the coins factor to it.
     */
    public static void showAppwall(Context context, double coinsFactor) {
        Intent intent = new Intent(context, AppwallActivity.class);
        // Stored as a double extra; the receiving side has to read it as a double under the same
        // key.
        intent.putExtra(COINS_FACTOR, coinsFactor);
        context.startActivity(intent);
    }

    /**
     * Removes observer, which was added to the list of observers,
     * by addRewardListener(AppwallRewardListener rewardListener) method.
     */
    public static void removeRewardListener(AppwallRewardListener rewardListener) {
        // Registration goes through static methods on AppInstallReceiver and is not tied to any
        // Context, so pair each add with a remove.
        AppInstallReceiver.deleteObserver(rewardListener);
    }

    /**
     * Adds listener to the list of reward observers.
     */
    public static void addRewardListener(AppwallRewardListener rewardListener) {
        AppInstallReceiver.addObserver(rewardListener);
    }
}

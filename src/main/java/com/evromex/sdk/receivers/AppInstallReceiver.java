package com.evromex.sdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evromex.sdk.Evromex;
import com.evromex.sdk.listeners.AppwallRewardListener;
import com.evromex.sdk.utils.D;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pays the reward listeners when an app picked on the appwall is installed (PACKAGE_ADDED).
 */
public class AppInstallReceiver extends BroadcastReceiver {

    /**
     * Prefix of the key, in the Evromex.SHARED_PREF_GLOBAL settings, that marks a package as
     * pending: "appwall_pending_" + package holds the int payout. It is removed once paid.
     */
    public static final String PENDING_PREFIX = "appwall_pending_";

    private static final List<AppwallRewardListener> observers =
            new CopyOnWriteArrayList<AppwallRewardListener>();

    public static void addObserver(AppwallRewardListener listener) {
        observers.add(listener);
    }

    public static void deleteObserver(AppwallRewardListener listener) {
        observers.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String key = PENDING_PREFIX + intent.getData().getSchemeSpecificPart();
        SharedPreferences settings = context.getSharedPreferences(
                Evromex.SHARED_PREF_GLOBAL, Context.MODE_PRIVATE);
        if (!settings.contains(key)) {
            return;
        }
        int payout = settings.getInt(key, 0);
        settings.edit().remove(key).apply();
        D.d("AppInstallReceiver", key + " installed, payout -> " + payout);
        for (AppwallRewardListener listener : observers) {
            listener.onInstallOffer(payout);
        }
    }
}

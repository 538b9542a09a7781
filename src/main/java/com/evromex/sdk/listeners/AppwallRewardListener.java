package com.evromex.sdk.listeners;

/**
 * Told by AppInstallReceiver when an app picked on the appwall gets installed.
 */
public interface AppwallRewardListener {

    /**
     * Called once per installed offer, with the coins it pays.
     */
    void onInstallOffer(int payout);
}

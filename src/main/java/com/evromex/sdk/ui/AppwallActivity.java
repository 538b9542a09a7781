/*
 * Shows the offer wall as a plain list of app names and records a pending reward for each app the
 * user opens. onCreate fetches the options on a worker thread, since the request blocks. It then
 * returns to the UI thread to show either the list or an error text. Every row pays the wall's
 * payout times the COINS_FACTOR extra, truncated to int. Tapping a row stores that payout under
 * the pending key for the app's package before the store page opens.
 */
package com.evromex.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evromex.sdk.Evromex;
import com.evromex.sdk.ad.Ad;
import com.evromex.sdk.ad.AdManager;
import com.evromex.sdk.ad.AdOptions;
import com.evromex.sdk.ad.AdParameters;
import com.evromex.sdk.receivers.AppInstallReceiver;
import com.evromex.sdk.utils.D;
import com.evromex.sdk.utils.ServerCommunicationException;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the offer wall's apps; a tap opens the app's store page and leaves it pending for
 * AppInstallReceiver with the wall's payout times the coins factor.
 */
public class AppwallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1, so without the extra the server's payout is used unchanged; a factor of
        // 1.5 on a payout of 10 gives (int) 15.0 = 15.
        final double coinsFactor = getIntent().getDoubleExtra(Evromex.COINS_FACTOR, 1);
        // The app's ids are read by name: the SDK can't import the app's R.
        final AdParameters params = new AdParameters(appString("user_id"), appString("aff_id"),
                appString("app_key"), "appwall", "offerwall", true);
        new Thread(() -> {
            try {
                final AdOptions options = (AdOptions) AdManager.get(this)
                        .getOfferWallOptions(params).getExtras().get(AdManager.EXTRA_AD_OPTIONS);
                runOnUiThread(() -> showOffers(options, (int) (options.getPayout() * coinsFactor)));
            } catch (ServerCommunicationException e) {
                D.printStackTrace("AppwallActivity", e);
                runOnUiThread(() -> {
                    TextView message = new TextView(this);
                    message.setText("Offers are unavailable, try again later.");
                    setContentView(message);
                });
            }
        }).start();
    }

    private String appString(String name) {
        // getIdentifier returns 0 for a missing string, and getString then throws
        // Resources.NotFoundException.
        return getString(getResources().getIdentifier(name, "string", getPackageName()));
    }

    private void showOffers(final AdOptions options, final int payout) {
        List<String> names = new ArrayList<String>();
        for (Ad ad : options.getAds()) {
            names.add(ad.appName);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            String appPackage = options.getAds().get(position).appPackage;
            // The entry is written before the store opens, so it already exists when the install
            // broadcast arrives; a second tap on the same app overwrites it.
            getSharedPreferences(Evromex.SHARED_PREF_GLOBAL, MODE_PRIVATE).edit()
                    .putInt(AppInstallReceiver.PENDING_PREFIX + appPackage, payout).apply();
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackage)));
        });
        setContentView(list);
    }
}

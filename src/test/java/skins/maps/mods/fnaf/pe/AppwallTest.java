package skins.maps.mods.fnaf.pe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evromex.sdk.ad.AdManager;
import com.evromex.sdk.ui.AppwallActivity;

import adserver.AdServerStandIn;

import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import skins.maps.mods.fnaf.pe.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppwallTest {
    private AdServerStandIn adServer;

    @Before
    public void pointTheSdkAtTheStandIn() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        adServer = new AdServerStandIn(port, "stubs/adserver/offers.json");
        adServer.start();
        AdManager.hardcodeUrlJSON = "http://127.0.0.1:" + port + "/options?request_type=offerwall";
    }

    @After
    public void stop() {
        adServer.stop();
        // The URL is a static field, so it is reset here to keep one test's server address out of
        // later tests in the same JVM.
        AdManager.hardcodeUrlJSON = null;
    }

    /** Taps the coins counter of the main screen and gives the appwall once it shows a view. */
    private Activity openAppwall(MainActivity main) throws Exception {
        main.findViewById(R.id.layout_coins).performClick();
        Intent intent = Host.nextStarted();
        assertEquals(AppwallActivity.class.getName(), intent.getComponent().getClassName());
        Activity appwall = Robolectric.buildActivity(AppwallActivity.class, intent).setup().get();
        ViewGroup content = appwall.findViewById(android.R.id.content);
        // The appwall fills its content only after the offers arrive. Host.waitUntil returns false
        // after ten seconds, which fails this assert.
        assertTrue(Host.waitUntil(() -> content.getChildCount() > 0));
        return appwall;
    }

    @Test
    public void anOfferPickedOnTheAppwallPaysItsCoinsOnceWhenInstalled() throws Exception {
        MainActivity main = Host.startApp();
        ListView offers = (ListView) ((ViewGroup) openAppwall(main).findViewById(android.R.id.content)).getChildAt(0);
        // The three entries come from the stub offers file; position 1 is the offer whose item is
        // the title "City Racing".
        assertEquals(3, offers.getCount());
        assertEquals("City Racing", offers.getItemAtPosition(1));
        offers.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.example.racing", Host.nextStarted().getDataString());

        // A second MainActivity is created, finished and destroyed before the install, so the
        // payout is checked after a main screen has gone through onDestroy.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        closed.get().finish();
        closed.destroy();
        install(main, "com.example.racing");
        assertTrue(Host.waitUntil(() -> "You got 10 coins".equals(ShadowToast.getTextOfLatestToast())));
        TextView coins = MainActivity.coinsCount;
        assertEquals("10", coins.getText());
        install(main, "com.example.racing");
        install(main, "com.example.farm");
        // waitUntil with a condition that never holds runs the looper and its clock for the full
        // ten seconds. Any late payout from the repeated install or from the unpicked package
        // would show up in the count.
        Host.waitUntil(() -> false);
        assertEquals("10", coins.getText());
    }

    /**
     * Hands the system's PACKAGE_ADDED broadcast to the receivers that the manifest declares for it
     * (Robolectric's own broadcast drops the filter's data scheme).
     */
    private static void install(MainActivity main, String appPackage) throws Exception {
        // The data URI has the "package" scheme that the receiver's manifest filter matches, e.g.
        // package:com.example.racing.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + appPackage));
        List<ResolveInfo> receivers = main.getPackageManager().queryBroadcastReceivers(added, 0);
        // The broadcast is delivered by hand, so exactly one matching receiver is expected.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(main, added);
    }

    @Test
    public void withTheAdServerStoppedTheAppwallShowsItsMessage() throws Exception {
        // Stopping the server before the appwall opens makes its offer request fail.
        adServer.stop();
        View content = ((ViewGroup) openAppwall(Host.startApp()).findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) content).getText().toString().startsWith("Offers are unavailable"));
    }
}

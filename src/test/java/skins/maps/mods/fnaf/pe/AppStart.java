package skins.maps.mods.fnaf.pe;

import android.support.v4.view.ViewPager;

import com.evromex.sdk.ad.AdManager;

import adserver.AdServerStandIn;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import skins.maps.mods.fnaf.pe.activities.MainActivity;
import skins.maps.mods.fnaf.pe.activities.SplashActivity;

/**
 * Starts the app in its host, Robolectric: SplashActivity, then the MainActivity that the splash
 * opens, with the ad server stand-in running and the SDK pointed at it. Prints each screen's texts
 * and writes its picture under target/screens/. Not part of the test run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        AdServerStandIn adServer = new AdServerStandIn(port, "stubs/adserver/offers.json");
        adServer.start();
        AdManager.hardcodeUrlJSON = "http://127.0.0.1:" + port + "/options?request_type=offerwall";
        AdManager.hardcodeUrl = "http://127.0.0.1:" + port + "/ad";

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.show(splash, "splash");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.nextStarted()).setup().get();
        Host.waitUntil(() -> ((ViewPager) main.findViewById(R.id.pager)).getAdapter() != null);
        Host.waitUntil(() -> false); // lets the images load before the picture is taken
        Host.show(main, "main");
        adServer.stop();
    }
}

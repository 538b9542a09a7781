/*
 * Robolectric tests of the ad SDK against a local HTTP server that serves
 * stubs/adserver/offers.json. Each test starts from a fresh AdManager singleton, cleared by
 * reflection, and points the two hardcoded URLs at that server. The cases cover offer-wall options
 * and their cache expiry, ad POSTs and status codes, cross-promo GETs, and answers that are not an
 * options document. They also cover Ad parsing, the stored click amplifier and the built-in ad's
 * failure budget.
 */
package com.evromex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import com.evromex.sdk.ad.Ad;
import com.evromex.sdk.ad.AdCache;
import com.evromex.sdk.ad.AdHelper;
import com.evromex.sdk.ad.AdManager;
import com.evromex.sdk.ad.AdOptions;
import com.evromex.sdk.ad.AdParameters;
import com.evromex.sdk.utils.ServerCommunicationException;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    private final AdParameters params =
            new AdParameters("pub1", "aff1", "key1", "appwall", "offerwall", true);
    private Context context;
    private AdServerStandIn server;
    private String base;
    private AdManager manager;

    @Before
    public void setUp() throws Exception {
        resetManager();
        // Port 0 asks the OS for a free port; the socket is closed again so the server can bind
        // that port.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new AdServerStandIn(port, "stubs/adserver/offers.json");
        server.start();
        base = "http://127.0.0.1:" + port;
        // These URLs are static, which is why resetManager also clears them after each test.
        AdManager.hardcodeUrlJSON = base + "/options?request_type=offerwall";
        AdManager.hardcodeUrl = base + "/ad";
        context = RuntimeEnvironment.getApplication();
        manager = AdManager.get(context);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        resetManager();
    }

    /**
     * The instance field is private, so reflection sets it to null; otherwise the manager from an
     * earlier test would carry over.
     */
    private static void resetManager() throws Exception {
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdManager.hardcodeUrl = null;
        AdManager.hardcodeUrlJSON = null;
    }

    private AdOptions options() throws ServerCommunicationException {
        return (AdOptions) manager.getOfferWallOptions(params).getExtras()
                .get(AdManager.EXTRA_AD_OPTIONS);
    }

    /**
     * Passes only when options throws with the given code; a successful load fails the test with
     * the expected code in its message.
     */
    private void assertOptionsFail(int code) {
        try {
            options();
            fail("expected code " + code);
        } catch (ServerCommunicationException e) {
            assertEquals(code, e.getCode());
        }
    }

    private static Ad parse(String json) throws JSONException {
        return Ad.parse(new JSONObject(json), 0, 50, "test", false);
    }

    @Test
    public void optionsComeOverHttpAndStayCachedUntilTheyExpire() throws Exception {
        AdOptions loaded = options();
        assertEquals(10, loaded.getPayout());
        assertEquals(3, loaded.getAds().size());
        assertEquals("Puzzle Blocks", loaded.getAds().get(0).appName);
        assertEquals("com.example.puzzle", loaded.getAds().get(0).appPackage);

        // With the server stopped, this second call can only succeed from the cache.
        server.stop();
        assertEquals("City Racing", options().getAds().get(1).appName);

        // Scans the cache preferences for a key that starts with "expire_" and keeps the last one
        // found.
        SharedPreferences cache = context.getSharedPreferences("AdsProviderImplModern.CACHE", 0);
        String expireKey = null;
        for (String key : cache.getAll().keySet()) {
            if (key.startsWith("expire_")) {
                expireKey = key;
            }
        }
        long left = cache.getLong(expireKey, 0) - AdCache.currentTime();
        // The expiry must lie between 19 and 20 minutes ahead: more than 1,140,000 ms and at most
        // 1,200,000 ms, leaving room for the time the test itself takes.
        assertTrue(left > 19 * 60 * 1000 && left <= 20 * 60 * 1000);
        // Moving the expiry 1 ms into the past forces a reload, which fails with IO_ERROR because
        // the server is down.
        cache.edit().putLong(expireKey, AdCache.currentTime() - 1).apply();
        assertOptionsFail(ServerCommunicationException.IO_ERROR);
    }

    @Test
    public void adIsPostedAndABadStatusCarriesItsCode() throws Exception {
        Ad racing = options().getAds().get(1);
        JSONObject answer = new JSONObject(manager.loadAdString(racing, params, "OfferWall", "/ad"));
        assertEquals("com.example.racing", answer.getString("app_package"));
        try {
            // The server answers the built-in ad with 404, and that status becomes the exception
            // code.
            manager.loadAdString(AdHelper.getAd(), params, "OfferWall", "/ad");
            fail();
        } catch (ServerCommunicationException e) {
            assertEquals(404, e.getCode());
        }
    }

    @Test
    public void crossPromoIsLoadedByGet() throws Exception {
        JSONObject app = new JSONObject(manager.loadCrossPromoSync(params))
                .getJSONArray("applications").getJSONObject(2);
        assertEquals("Happy Farm", app.getString("name"));
        assertEquals("market://details?id=com.example.farm", app.getString("url"));
    }

    @Test
    public void answersThatAreNoOptionsDocumentRaiseCode4() throws Exception {
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", exchange -> {
            byte[] body = "not json".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        plain.start();
        try {
            // A 200 answer whose body is "not json" must give code 4, not IO_ERROR.
            AdManager.hardcodeUrlJSON = "http://127.0.0.1:" + plain.getAddress().getPort() + "/?";
            assertOptionsFail(4);
        } finally {
            plain.stop(0);
        }
        AdManager.hardcodeUrlJSON = base + "/cross-promo";
        assertOptionsFail(4);
    }

    @Test
    public void adParsingRules() throws Exception {
        // With two opt values the refresh rate is 70 and the amplifier is fixed at 0.4; a key
        // index past the end of reg gives null.
        Ad ad = parse("{\"type\":\"sdk\",\"reg\":[\"a\",\"b\"],\"name\":\"n\",\"opt\":[0.4,70]}");
        assertEquals(Ad.Type.SDK, ad.getType());
        assertEquals("b", ad.getKey(1));
        assertNull(ad.getKey(2));
        assertEquals(70, ad.getRefreshRate());
        assertEquals(0.4, ad.getClickAmplifier(context), 0);

        ad = parse("{\"type\":\"video\",\"reg\":[\"a\"],\"name\":\"n\",\"opt\":[0.4,70,0.5]}");
        assertEquals(Ad.Type.INTERNAL, ad.getType());
        try {
            // An empty reg array with no type must be rejected with a JSONException.
            parse("{\"reg\":[],\"name\":\"n\",\"opt\":[0.4,70]}");
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void clickAmplifierIsInRangeAndStableUntilTheRangeChanges() throws Exception {
        // A third opt value makes the amplifier a draw in [0.25, 0.5); the repeated call checks
        // that the same value comes back.
        Ad ad = parse("{\"reg\":[\"a\"],\"name\":\"n\",\"opt\":[0.25,70,0.5]}");
        double amplifier = ad.getClickAmplifier(context);
        assertTrue(amplifier >= 0.25 && amplifier < 0.5);
        assertEquals(amplifier, ad.getClickAmplifier(context), 0);

        // The same unique key with a new range must give a value drawn inside [0.6, 0.9), not the
        // one kept before.
        Ad changed = parse("{\"reg\":[\"a\"],\"name\":\"n\",\"opt\":[0.6,70,0.9]}");
        assertEquals(ad.getUniqKey(), changed.getUniqKey());
        double newAmplifier = changed.getClickAmplifier(context);
        assertTrue(newAmplifier >= 0.6 && newAmplifier < 0.9);
    }

    @Test
    public void builtInCrossPromoAdAndItsFailureBudget() throws Exception {
        Ad ad = AdHelper.getAd();
        assertEquals("com.evromex.sdk.ad.Ad_crosspormo___adeco40crosspormo", ad.getUniqKey());
        assertEquals(Ad.Type.INTERNAL, ad.getType());
        assertEquals(30, ad.getRefreshRate());
        // The built-in ad's amplifier is 0.
        assertEquals(0, ad.getClickAmplifier(context), 0);
        // The failure budget is 50: 49 failures leave the ad usable, and the 50th blocks it.
        for (int i = 0; i < 49; i++) {
            ad.addFailedRequest();
        }
        assertFalse(ad.isAdBlocked());
        ad.addFailedRequest();
        assertTrue(ad.isAdBlocked());
    }
}

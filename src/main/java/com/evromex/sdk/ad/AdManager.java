/*
 * AdManager is one process-wide instance that holds the application context. getOfferWallOptions
 * builds the offerwall URL and hands it to loadOpt. loadOpt builds request parameters and a cache
 * key, then calls getJson. getJson returns a cached object from AdCache when one is valid.
 * Otherwise it deletes request-type files, fetches through ServerGateway and caches the body for
 * the DEFAULT or LONG Config time. loadOpt parses the JSON into AdOptions inside a Result.
 * loadAdString and loadCrossPromoSync return raw response strings with no caching.
 */
package com.evromex.sdk.ad;

import android.content.Context;

import com.evromex.sdk.utils.D;
import com.evromex.sdk.utils.FileCacheUtils;
import com.evromex.sdk.utils.ServerCommunicationException;
import com.evromex.sdk.utils.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads ad options and ad data from the server and keeps
 * options responses in the cache.
 */
public class AdManager {

    public static final String EXTRA_AD_OPTIONS = "AdManager.EXTRAS_AD_OTPIONS";
    private static final String HTTP = "http";
    private static final String HTTPS = "https";
    private static final String ADS_CROSS_PROMO = "http://ads-server.example:1628/cross-promo";
    /**
     * This is built once, when the class loads, from the route at that moment. The host, by
     * contrast, is read on every call.
     */
    private static final String OPT_OFFERWALL_QUERY = AdServerChooser.getRoute() + "request_type=offerwall";

    /**
     * When set, hardcodeUrl replaces the URL in loadAdString and loadCrossPromoSync.
     * hardcodeUrlJSON replaces it only in loadOpt.
     */
    public static String hardcodeUrl = null;
    public static String hardcodeUrlJSON = null;
    private static AdManager instance;
    private Context mContext;

    private AdManager(Context context) {
        mContext = context;
    }

    /**
     * The method is synchronized so concurrent first calls create only one instance. Keeping the
     * application context means no Activity is held.
     */
    public static synchronized AdManager get(Context context) {
        if (instance == null) {
            instance = new AdManager(context.getApplicationContext());
        }
        return instance;
    }

    public Result getOfferWallOptions(AdParameters adParams)
            throws ServerCommunicationException {
        String protocol;
        // Debug builds use plain http, and release builds use https.
        if (D.isDebug()) {
            protocol = HTTP;
        } else {
            protocol = HTTPS;
        }
        String serverHost = AdServerChooser.getHost();
        String url = protocol + "://" + serverHost + OPT_OFFERWALL_QUERY;
        return loadOpt(url, adParams, true, "OfferWall");
    }

    public Result loadOpt(String url, AdParameters adParams, boolean longCache,
                          String request_type)
            throws ServerCommunicationException {

        Map<String, String> optParams = UrlBuilder.buildOptRequestUrlMap(
                mContext, adParams);
        // For example, publisher "p", aff "a", app key "k", placement "pl", ad type BANNER,
        // request "OfferWall" and incentive false give "p_a_k_pl_BANNER_OfferWall_false". The URL
        // is not part of the key, so setting hardcodeUrlJSON still returns an unexpired cached
        // response.
        String key = buildKey(adParams, request_type);
        JSONObject json = getJson((hardcodeUrlJSON == null) ? url
                : hardcodeUrlJSON, key, true, longCache, request_type,
                optParams);
        D.d(getClass().getName(), "Ad json response  -> " + json);
        try {
            AdOptions adOptions = AdOptions.parse(json,request_type);
            HashMap<String, Object> extras = new HashMap<String, Object>();
            extras.put(EXTRA_AD_OPTIONS, adOptions);
            return new Result(Result.Type.OPTIONS, extras, true);
        } catch (JSONException e) {
            // A parse failure is reported with code 4, the same code getJson uses for an
            // unparseable body.
            throw new ServerCommunicationException(4, e);
        }
    }

    protected JSONObject getJson(String url, String key, boolean useCache,
                                 boolean longCache, String request_type,
                                 Map<String, String> opRequestMap)
            throws ServerCommunicationException {
        JSONObject json = null;
        if (useCache) {
            json = AdCache.loadJSONFromCache(mContext, key);
            D.d(getClass().getName(), "Loading json from cache");
        }

        if (json == null) {
            D.d(getClass().getName(), "Loading ads json from server-> " + url);

            // This cleanup runs only on a cache miss, before the request. Values not listed here,
            // such as "OfferWall", skip it, and a null request_type throws NullPointerException.
            switch (request_type) {
                case "MMA":
                    ServerGateway.clearHttpsClient();
                    FileCacheUtils.dropAllCookie(mContext);
                    FileCacheUtils.deleteFileEndMask("banner", mContext);
                    break;
                case "Interstitial":
                    FileCacheUtils.deleteFileEndMask("interstitial", mContext);
                    break;
                case "Video":
                case "RewardVideo":
                    FileCacheUtils.deleteFileEndMask("video", mContext);
                    break;
                case "Rectangle":
                    FileCacheUtils.deleteFileEndMask("rectangle", mContext);
                    break;
            }

            ServerGateway gateway = getServerGateway(mContext);

            String adJson = gateway.sendGetRequestString(url, opRequestMap);
            try {
                // A body that is not valid JSON throws before the cache write, so it is never
                // cached.
                json = new JSONObject(adJson);
            } catch (JSONException e) {
                D.printStackTrace("AdManager", e);
                throw new ServerCommunicationException(4);
            }

            // longCache picks 20 minutes instead of 5. getOfferWallOptions passes true, so
            // offerwall options stay cached for 20 minutes.
            if (useCache) {
                AdCache.putJSONToCache(
                        mContext,
                        key,
                        json,
                        (longCache) ? getLongConfig().getOptionsExpireTime()
                                : getConfig().getOptionsExpireTime());
            }
        }
        return json;
    }

    private String buildKey(AdParameters adParams, String request_type) {
        return adParams.getPublisherId() + "_" + adParams.getAffId() + "_"
                + adParams.getAppKey() + "_" + adParams.getPlacementKey() + "_"
                + adParams.getAdType() + "_" + request_type + "_" + adParams.isIncentive();
    }

    public String loadAdString(Ad ad, AdParameters adParams, String requestType, String appendixUrl)
            throws ServerCommunicationException {

        boolean isSecure = ad.acSecure;
        Map<String, String> optParams = UrlBuilder.buildOptRequestUrlMap(mContext, adParams);
        // Network parameters from the ad overwrite any same-named option parameters. request_type
        // is added last and wins over both.
        optParams.putAll(UrlBuilder.buildNetworkUrlMap(ad));
        // The scheme follows ad.acSecure rather than the debug flag used for options.
        String urlP = (isSecure ? HTTPS : HTTP) + "://"
                + AdServerChooser.getHost() + appendixUrl;
        optParams.put("request_type", requestType);
        if (hardcodeUrl != null) {
            urlP = hardcodeUrl;
        }
        D.d(getClass().getName(), "Loading " + requestType + " -> " + urlP);
        String adString = getServerGateway(mContext).sendPostRequestString(urlP, optParams);
        D.d(getClass().getName(), "Response " + requestType + " -> " + adString);
        return adString;
    }

    public String loadCrossPromoSync(AdParameters adParams) throws ServerCommunicationException {
        Map<String, String> params = UrlBuilder.getCrossPromoParams(mContext,
                adParams);

        String urlP;
        // Without an override this always goes to the fixed cross-promo endpoint and sends a GET
        // request.
        if (hardcodeUrl != null) {
            urlP = hardcodeUrl;
        } else {
            urlP = ADS_CROSS_PROMO;
        }

        D.d(getClass().getName(), "Loading " + urlP + " -> " + urlP);
        String adString = getServerGateway(mContext).sendGetRequestString(urlP, params);
        D.d(getClass().getName(), "Response " + urlP + " -> " + adString);
        return adString;
    }

    /**
     * Subclasses can override this, getLongConfig and getServerGateway to change expiry times or
     * the network layer.
     */
    protected Config getConfig() {
        return Config.DEFAULT;
    }

    protected Config getLongConfig() {
        return Config.LONG;
    }

    protected ServerGateway getServerGateway(Context context) {
        return ServerGateway.getInstance(context);
    }

    /**
     * DEFAULT and LONG are shared static instances with public, mutable fields, so any change
     * affects every caller. getJson reads only optionsExpireTime.
     */
    public static class Config {
        public static final Config DEFAULT = new Config();
        public static final Config LONG = new Config();

        static {
            // Times are in milliseconds: 5 * 60 * 1000 = 300000 (5 minutes) and 20 * 60 * 1000 =
            // 1200000 (20 minutes).
            DEFAULT.optionsExpireTime = 5 * 60 * 1000;
            DEFAULT.optionsFExpireTime = 20 * 60 * 1000;
            LONG.optionsExpireTime = 20 * 60 * 1000;
            LONG.optionsFExpireTime = 20 * 60 * 1000;
        }

        public long optionsExpireTime;
        public long optionsFExpireTime;

        public long getOptionsExpireTime() {
            return optionsExpireTime;
        }

        public long getOptionsFExpireTime() {
            return optionsFExpireTime;
        }
    }
}

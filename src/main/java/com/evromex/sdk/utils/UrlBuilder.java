package com.evromex.sdk.utils;

import android.content.Context;

import com.evromex.sdk.ad.Ad;
import com.evromex.sdk.ad.AdParameters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request parameters for the ad server.
 */
public class UrlBuilder {

    /**
     * Options and ad requests: the cross-promo parameters plus placement, ad type and incentive.
     */
    public static Map<String, String> buildOptRequestUrlMap(Context context, AdParameters adParams) {
        Map<String, String> params = getCrossPromoParams(context, adParams);
        params.put("placement", adParams.getPlacementKey());
        params.put("ad_type", adParams.getAdType());
        params.put("incentive", String.valueOf(adParams.isIncentive()));
        return params;
    }

    /**
     * The ad network: "network" is the ad's name, "key0", "key1"... its keys in order.
     */
    public static Map<String, String> buildNetworkUrlMap(Ad ad) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("network", ad.getName());
        List<String> keys = ad.getKeys();
        for (int i = 0; i < keys.size(); i++) {
            params.put("key" + i, keys.get(i));
        }
        return params;
    }

    public static Map<String, String> getCrossPromoParams(Context context, AdParameters adParams) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pub", adParams.getPublisherId());
        params.put("aff", adParams.getAffId());
        params.put("app", adParams.getAppKey());
        params.put("package", context.getPackageName());
        return params;
    }
}

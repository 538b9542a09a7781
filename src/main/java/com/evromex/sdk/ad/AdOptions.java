package com.evromex.sdk.ad;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offer-wall options: the offers and the coins that installing one pays.
 * <p/>
 * { "payout": 10, "ads": [ { "type": "internal", "reg": ["puzzle"], "name": "puzzle", "opt": [0.25,70,0.5], ... } ] }
 */
public class AdOptions implements Serializable {

    private static final long serialVersionUID = 4120687719374519845L;
    /**
     * Failure budget of each parsed ad, as for AdHelper's ad.
     */
    private static final int COUNT_FAILED_REQUEST = 50;

    private final ArrayList<Ad> ads;
    private final int payout;

    private AdOptions(ArrayList<Ad> ads, int payout) {
        this.ads = ads;
        this.payout = payout;
    }

    /**
     * Throws when "ads" or "payout" is missing; requestType becomes each ad's placement.
     */
    public static AdOptions parse(JSONObject json, String requestType) throws JSONException {
        JSONArray adsArr = json.getJSONArray("ads");
        int payout = json.getInt("payout");
        ArrayList<Ad> ads = new ArrayList<Ad>(adsArr.length());
        for (int i = 0; i < adsArr.length(); i++) {
            ads.add(Ad.parse(adsArr.getJSONObject(i), i, COUNT_FAILED_REQUEST, requestType, false));
        }
        return new AdOptions(ads, payout);
    }

    public List<Ad> getAds() {
        return ads;
    }

    public int getPayout() {
        return payout;
    }
}

/*
 * Immutable values built once per request. UrlBuilder copies the publisher, affiliate and app key
 * into the cross-promo parameters, and adds placement, ad type and incentive for options and ad
 * requests.
 */
package com.evromex.sdk.ad;

/**
 * Who asks for ads (publisher, affiliate, app key) and for what (placement, ad type, incentive).
 */
public class AdParameters {

    private final String publisherId;
    private final String affId;
    private final String appKey;
    private final String placementKey;
    private final String adType;
    /**
     * UrlBuilder sends this as the string "true" or "false", through String.valueOf.
     */
    private final boolean incentive;

    /**
     * No argument is checked here; each value is stored as given.
     */
    public AdParameters(String publisherId, String affId, String appKey,
                        String placementKey, String adType, boolean incentive) {
        this.publisherId = publisherId;
        this.affId = affId;
        this.appKey = appKey;
        this.placementKey = placementKey;
        this.adType = adType;
        this.incentive = incentive;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public String getAffId() {
        return affId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPlacementKey() {
        return placementKey;
    }

    public String getAdType() {
        return adType;
    }

    public boolean isIncentive() {
        return incentive;
    }
}

package com.evromex.sdk.ad;

/**
 * Where the ad server is: host + route + query makes an options url.
 */
public class AdServerChooser {

    public static String getHost() {
        return "ads-server.example:1628";
    }

    /**
     * Ends with '?', so the caller appends the query directly.
     */
    public static String getRoute() {
        return "/options?";
    }
}

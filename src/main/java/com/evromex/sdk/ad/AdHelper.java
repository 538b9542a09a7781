/*
 * Builds a fixed Ad in code with a zero click range, refresh rate 30, 50 allowed failed requests
 * and placement "crosspormo".
 */
package com.evromex.sdk.ad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AdHelper {

    public static Ad getAd() throws JSONException {
        List<String> keys = new ArrayList<>();
        keys.add("crosspormo");
        keys.add("");
        keys.add("");
        return new Ad("adeco4", keys, 0, 0, 30, 0,
                Ad.Type.INTERNAL, 50, "", "", 1, "", "", "crosspormo", false);
    }
}

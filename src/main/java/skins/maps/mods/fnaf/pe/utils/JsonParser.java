/*
 * Turns a cross-promotion JSON object into a list of offers, one for each element of its
 * "applications" array, reading each element's name, icon and url. Entries whose url contains this
 * app's own package name are dropped, so the app never lists itself.
 */
package skins.maps.mods.fnaf.pe.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import skins.maps.mods.fnaf.pe.model.CrossPromoOfferModel;

public class JsonParser {

    private static final String APPLICATIONS = "applications";
    private static final String NAME = "name";
    private static final String URL = "url";
    private static final String ICON = "icon";

    public static List<CrossPromoOfferModel> parseLinkModel(JSONObject jSonLinks, Context mContext) {
        List<CrossPromoOfferModel> mCrossPromoModelsList = new ArrayList<>();
        // A null object gives an empty list instead of an exception.
        if (jSonLinks != null) {
            try {
                JSONArray applicationsArray = jSonLinks.getJSONArray(APPLICATIONS);

                for (int i = 0; i < applicationsArray.length(); i++) {
                    JSONObject applicationObject = applicationsArray.getJSONObject(i);
                    String titleFromJson = applicationObject.getString(NAME);
                    String linkImageFromJson = applicationObject.getString(ICON);
                    String linkUrlFromJson = applicationObject.getString(URL);
                    if (!linkUrlFromJson.contains(mContext.getPackageName()))
                        mCrossPromoModelsList.add(new CrossPromoOfferModel(titleFromJson, linkImageFromJson, linkUrlFromJson));
                }
            } catch (JSONException e) {
                // A missing or malformed field stops parsing at that element; offers added before
                // it are still returned.
                e.printStackTrace();
            }
        }
        return mCrossPromoModelsList;
    }
}

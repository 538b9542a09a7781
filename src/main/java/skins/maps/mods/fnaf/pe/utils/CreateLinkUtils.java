/*
 * Keeps an in-memory list of strings that mirrors a JSON array stored through
 * SharedPreferencesFile. initMapCreatedLink loads the list, addArrayCreatedLink adds entries
 * without duplicates, and saveCreatedLink writes the whole list back. The list is static and null
 * until initMapCreatedLink or addArrayCreatedLink runs, so clearArrayCreatedLink needs one of
 * those first.
 */
package skins.maps.mods.fnaf.pe.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CreateLinkUtils {

    public static void initMapCreatedLink() {
        if (arrayCreatedLink == null)
            arrayCreatedLink = new ArrayList<String>();
        // Cleared before parsing, so a reload replaces the list instead of appending to it; on
        // empty or malformed JSON the list stays empty.
        arrayCreatedLink.clear();
        String jsonStr = SharedPreferencesFile.getSaveCreatedLinkJson();
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONArray jArray = new JSONArray(jsonStr);
            String name;
            int keys = jArray.length();
            for (int i = 0; i < keys; i++) {
                try {
                    name = jArray.getString(i);
                } catch (JSONException ex) {
                    // An element that getString rejects becomes an empty string, so the list keeps
                    // one entry per array slot.
                    name = "";
                }
                arrayCreatedLink.add(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private static List<String> arrayCreatedLink;

    public static void clearArrayCreatedLink() {
        arrayCreatedLink.clear();

    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up in the next
     * saveCreatedLink.
     */
    public static List getArrayCreatedLink() {
        return arrayCreatedLink;
    }

    public static void addArrayCreatedLink(String string) {
        if (arrayCreatedLink == null)
            arrayCreatedLink = new ArrayList<String>();
        if (!arrayCreatedLink.contains(string))
            arrayCreatedLink.add(string);
    }

    public static void saveCreatedLink() {
        JSONArray json = new JSONArray(arrayCreatedLink);
        SharedPreferencesFile.setSaveCreatedLinksJson(json.toString());
    }
}

/*
 * Keeps a process-wide list of native ad JSON objects in static fields and hands them out one at a
 * time in rotation. It computes the list positions where ads can be slotted, opens the current
 * ad's url in a browser on click, and reports readiness from state. Every member is static, so all
 * callers share one cursor and the same returned lists.
 */
package skins.maps.mods.fnaf.pe.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Native {
    public static ArrayList<JSONObject> ads = new ArrayList<>();
    public static int currentPosition = 0;
    /**
     * isInitialized is true only when state is 0; it starts at -1 and nothing in this class
     * changes it.
     */
    public static int state = -1;
    private static boolean refreshInProgress = false;
    private static List<Integer> positionsToShow = new ArrayList<>();
    private static Activity activity;
    private static ArrayList<String> names = new ArrayList<>();
    private static List<Integer> adsPositionsList = new ArrayList<>();


    public static int total() {
        return ads == null ? 0 : ads.size();
    }

    public static boolean isInitialized() {
        return state == 0;
    }

    /**
     * The cursor moves before the read, so with three ads and a cursor at 0, successive calls
     * return indexes 1, 2 and 0. With no ads the cursor resets to 0 and an empty JSONObject is
     * returned.
     */
    public static JSONObject get() {
        getPosition();
        return ads == null || ads.size() == 0 ? new JSONObject() : ads.get(currentPosition);
    }

    /**
     * The number of slots follows the ad count, and zero ads falls to the three-slot default: for
     * positionsForNative 5, one ad gives [10], two give [10, 15], otherwise [10, 15, 19]. The same
     * list object is cleared and refilled on each call.
     */
    public static List<Integer> positionsToShow(int positionsForNative) {
        positionsToShow.clear();
        switch (total()) {
            case 1:
                positionsToShow.add(positionsForNative * 2);
                break;
            case 2:
                positionsToShow.add(positionsForNative * 2);
                positionsToShow.add(positionsForNative * 3);
                break;
            default:
                positionsToShow.add(positionsForNative * 2);
                positionsToShow.add(positionsForNative * 3);
                positionsToShow.add(4 * positionsForNative - 1);
                break;
        }
        return positionsToShow;
    }

    /**
     * One position per ad with positionsBetween items between ads; ads3 shifts each by one more.
     * For 4 and three ads this gives [5, 10, 15], or [6, 11, 16] with ads3. The returned list is
     * shared and refilled on each call.
     */
    public static List<Integer> adsPositions(int positionsBetween, boolean ads3) {
        adsPositionsList.clear();
        for (int i = 0; i < ads.size(); i++) {
            if (!ads3) {
                adsPositionsList.add((i + 1) * positionsBetween + i + 1);
            } else {
                adsPositionsList.add((i + 1) * positionsBetween + i + 2);
            }
        }
        return adsPositionsList;
    }

    private static void getPosition() {
        currentPosition++;
        if (currentPosition >= ads.size()) {
            currentPosition = 0;
        }
    }

    public static int current() {
        return currentPosition;
    }

    /**
     * Opens the ad at the current cursor, which is the one get last returned; setActivity must be
     * called first, and any failure, including a missing url, is only printed.
     */
    public static void click() {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(currentPosition).getString("url")));
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.getApplicationContext().startActivity(browserIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void itVisible(int position) {
        try {
            JSONArray beac = ads.get(position).getJSONArray("beacons");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < beac.length(); i++) {
                list.add(beac.getString(i));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setActivity(Activity activity) {
        Native.activity = activity;
    }


}

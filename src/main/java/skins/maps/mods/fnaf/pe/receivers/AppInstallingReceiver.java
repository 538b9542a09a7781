/*
 * Reacts to package-added and package-changed broadcasts and ignores any other action. It takes
 * the package name from the intent's data and looks the app up through PackageManager. For apps
 * that aren't system packages, it checks the name against CrossreferActivity.packageNames.
 */
package skins.maps.mods.fnaf.pe.receivers;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

import skins.maps.mods.fnaf.pe.activities.CrossreferActivity;

public class AppInstallingReceiver extends BroadcastReceiver {

    public static final String APP_PERMISSIONS_NOTIFICATION = "android.intent.APP_PERMISSIONS_NOTIFICATION";
    public static final String NEW_APP_INSTALLED = "android.intent.action.NEW_APP_INSTALLED";

    /**
     * Static, so the last handled package name is shared by every instance of the receiver.
     */
    private static String packageName;
    private static NotificationManager mNotificationManager;
    private List<Integer> perms;

    private String shareResultText;

    public AppInstallingReceiver() {
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)) {
            try {
                // The data string has the form package:<name>, so the name is at index 1 after
                // splitting on the colon; package:com.example.app yields com.example.app.
                packageName = intent.getDataString().split(":", -1)[1];
                ApplicationInfo phoneApplicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                if (!isSystemPackage(phoneApplicationInfo)) {
                    CrossreferActivity.packageNames.contains(packageName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Thrown when the package can't be found, for example if it was removed before
                // this lookup; the broadcast is then dropped after printing the stack trace.
                e.printStackTrace();
            }
        }
    }

    /**
     * True when the FLAG_SYSTEM bit is set in the app's flags.
     */
    public static boolean isSystemPackage(ApplicationInfo phoneApplicationInfo) {
        return ((phoneApplicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }
}

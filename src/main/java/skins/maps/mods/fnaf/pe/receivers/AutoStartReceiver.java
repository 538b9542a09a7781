/*
 * Starts AutoStartService for every broadcast it receives, without reading the received intent's
 * action or extras.
 */
package skins.maps.mods.fnaf.pe.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoStartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent received) {
        Intent intent = new Intent(context, AutoStartService.class);
        context.startService(intent);
    }
}

/*
 * Registers an AppInstallingReceiver for package-added and package-changed broadcasts in onCreate
 * and unregisters it in onDestroy, so installs are seen only while the service runs; binding is
 * not supported.
 */
package skins.maps.mods.fnaf.pe.receivers;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * While it runs, AppInstallingReceiver gets the package added and changed broadcasts.
 */
public class AutoStartService extends Service {
    private final AppInstallingReceiver receiver = new AppInstallingReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

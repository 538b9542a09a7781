package skins.maps.mods.fnaf.pe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import skins.maps.mods.fnaf.pe.activities.CrossreferActivity;
import skins.maps.mods.fnaf.pe.activities.MainActivity;
import skins.maps.mods.fnaf.pe.receivers.AppInstallingReceiver;
import skins.maps.mods.fnaf.pe.receivers.AutoStartService;

@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    private static byte[] apps(String... nameAndUrl) throws Exception {
        StringBuilder apps = new StringBuilder();
        for (int i = 0; i < nameAndUrl.length; i += 2) {
            apps.append(i == 0 ? "" : ",").append(new JSONObject().put("name", nameAndUrl[i])
                    .put("icon", "file:///android_asset/skins/hero_blue.png").put("url", nameAndUrl[i + 1]));
        }
        return ("{\"applications\":[" + apps + "]}").getBytes("UTF-8");
    }

    @Test
    public void theCrossPromoSlotShowsAnotherAppOfTheCatalogAndOpensIt() throws Exception {
        HttpServer server = Host.serve(Collections.singletonMap("/crosspromo_catalog.json", apps(
                "Self", "market://details?id=skins.maps.mods.fnaf.pe", "Puzzle", "market://details?id=com.example.puzzle")));
        try {
            View slot = Host.row(Host.page(Host.startApp(), 0), 2).findViewById(R.id.native_outer_view);
            assertEquals(View.VISIBLE, slot.getVisibility());
            slot.performClick();
            assertEquals("market://details?id=com.example.puzzle", Host.nextStarted().getDataString());
        } finally {
            server.stop(0);
        }
        View slot = Host.row(Host.page(Host.startApp(), 0), 2).findViewById(R.id.native_outer_view);
        assertEquals(View.GONE, slot.getVisibility());
    }

    @Test
    public void moreSkinsListsThePromoAppsKeepsTheirPackagesAndOpensTheirLinks() throws Exception {
        HttpServer server = Host.serve(Collections.singletonMap("/promo/cros.json", apps(
                "Puzzle", "https://store.example/details?id=com.example.puzzle", "Farm", "market://details?id=com.example.farm")));
        try {
            MainActivity main = Host.startApp();
            Field loaded = MainActivity.class.getDeclaredField("jsonObject");
            loaded.setAccessible(true);
            assertTrue(Host.waitUntil(() -> get(loaded, main).length() > 0));
            ((Toolbar) main.findViewById(R.id.my_awesome_toolbar)).getMenu().performIdentifierAction(R.id.action_dots, 0);
            ListView popup = popupList();
            popup.performItemClick(null, 0, 0);
        } finally {
            server.stop(0);
        }
        CrossreferActivity screen = Robolectric.buildActivity(CrossreferActivity.class, Host.nextStarted()).setup().get();
        ViewGroup rows = screen.findViewById(R.id.list_container);
        assertEquals(2, rows.getChildCount());
        assertEquals("Farm", ((TextView) rows.getChildAt(1).findViewById(R.id.row_text)).getText());
        assertEquals(Arrays.asList("com.example.puzzle", "com.example.farm"), CrossreferActivity.packageNames);
        rows.getChildAt(0).performClick();
        assertEquals("https://store.example/details?id=com.example.puzzle", Host.nextStarted().getDataString());

        new CrossreferActivity(new JSONObject());
        screen = Robolectric.buildActivity(CrossreferActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.list_container)).getChildCount());
        assertTrue(CrossreferActivity.packageNames.isEmpty());
    }

    private static JSONObject get(Field field, Object owner) {
        try {
            return (JSONObject) field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** The list of the popup window that is shown last. */
    private static ListView popupList() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        return find(windows.getRootView(names[names.length - 1]));
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = find(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void bootStartsTheServiceThatWatchesPackageInstallsWhileItRuns() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AutoStartService.class.getName(), started.getComponent().getClassName());

        ServiceController<AutoStartService> service = Robolectric.buildService(AutoStartService.class, started).create();
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.puzzle"));
        assertTrue(shadowOf(app).getReceiversForIntent(added).stream().anyMatch(r -> r instanceof AppInstallingReceiver));
        service.destroy();
        assertFalse(shadowOf(app).getReceiversForIntent(added).stream().anyMatch(r -> r instanceof AppInstallingReceiver));
    }
}

package skins.maps.mods.fnaf.pe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.evromex.sdk.ad.AdManager;
import com.evromex.sdk.receivers.AppInstallReceiver;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import skins.maps.mods.fnaf.pe.activities.MainActivity;
import skins.maps.mods.fnaf.pe.activities.SplashActivity;
import skins.maps.mods.fnaf.pe.utils.CreateLinkUtils;
import skins.maps.mods.fnaf.pe.utils.SharedPreferencesFile;

/**
 * What the app's host does for a run under Robolectric: lets posted and background work finish,
 * hands on started activities, and shows a screen as text and as a picture.
 */
public class Host {

    /**
     * Starts the app as a person does, from SplashActivity, ending the splash with a touch, and
     * gives the MainActivity that it opens once its pages are shown. The app's static state of an
     * earlier run in this JVM is dropped first, as a new process would.
     */
    public static MainActivity startApp() throws Exception {
        forget(SharedPreferencesFile.class, "sPref");
        forget(CreateLinkUtils.class, "arrayCreatedLink");
        forget(AdManager.class, "instance");
        forget(AppInstallReceiver.class, "observers");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().visible().get();
        waitUntil(() -> ((ViewPager) main.findViewById(R.id.pager)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The list of the main screen's page INDEX. */
    public static RecyclerView page(MainActivity main, int index) {
        return main.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.recyclerView);
    }

    /** The row at POSITION of the list, scrolled into view and bound. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void forget(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        if (field.get(null) instanceof Collection) {
            ((Collection<?>) field.get(null)).clear();
        } else {
            field.set(null, null);
        }
    }

    /** Serves each path's body on port 80 of this machine, where the hosts file points the app's hosts. */
    public static HttpServer serve(Map<String, byte[]> bodies) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (Map.Entry<String, byte[]> entry : bodies.entrySet()) {
            server.createContext(entry.getKey(), exchange -> {
                exchange.sendResponseHeaders(200, entry.getValue().length);
                exchange.getResponseBody().write(entry.getValue());
                exchange.close();
            });
        }
        server.start();
        return server;
    }

    /**
     * Runs the main looper, with the clock that delayed messages of every looper wait for, until the
     * condition holds or ten seconds have passed.
     */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** The next activity the app started, waiting for it when a background thread starts it. */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] intent = new Intent[1];
        waitUntil(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** The texts of the shown TextViews (buttons too), in layout order. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            builder.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }

    /** Prints the screen's texts and writes its picture to target/screens/NAME.png. */
    public static String show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        String texts = texts(root);
        System.out.println(name + ": " + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return texts;
    }
}

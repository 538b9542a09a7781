/*
 * Tests of the skin preview screen under Robolectric. Each test starts the app through
 * Host.startApp, taps Download on a row of the first page, and opens the SkinPreviewActivity that
 * the tap started. It then checks the preview's download and instruction buttons by the bytes
 * written to the Minecraft folder and by the latest toast. Remote skins come from an HttpServer on
 * port 80, built by Host.serve or by hand.
 */
package skins.maps.mods.fnaf.pe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import skins.maps.mods.fnaf.pe.activities.InstructionActivity;
import skins.maps.mods.fnaf.pe.activities.MainActivity;
import skins.maps.mods.fnaf.pe.activities.SkinPreviewActivity;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    /**
     * Set by preview(): the Minecraft folder under external storage, where a saved skin is
     * expected.
     */
    private File minecraft;

    /** Taps Download on the unlocked skin at POSITION of the first page and opens the preview. */
    private SkinPreviewActivity preview(int position) throws Exception {
        // startApp first drops the static state of an earlier test, so each test begins as a fresh
        // start of the app.
        MainActivity main = Host.startApp();
        minecraft = new File(Environment.getExternalStorageDirectory(), "Minecraft");
        Host.row(Host.page(main, 0), position).findViewById(R.id.download_button).performClick();
        // nextStarted waits for the intent, so this is the preview that the Download tap opened.
        return Robolectric.buildActivity(SkinPreviewActivity.class, Host.nextStarted()).setup().get();
    }

    private static byte[] asset(String name) throws Exception {
        // The path is relative to the working directory, so the tests expect to run from the
        // module root.
        return Files.readAllBytes(Paths.get("src/main/assets/skins", name));
    }

    @Test
    public void aBundledSkinIsCopiedIntoTheMinecraftFolderElseTheSaveErrorShows() throws Exception {
        // Storage is mounted before the first save, which must succeed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SkinPreviewActivity preview = preview(1);
        assertEquals("hero_red", ((TextView) preview.findViewById(R.id.txt_skin_name)).getText());
        preview.findViewById(R.id.btn_download).performClick();
        assertArrayEquals(asset("hero_red.png"), Files.readAllBytes(new File(minecraft, "hero_red.png").toPath()));
        assertEquals("Skin saved to " + minecraft, ShadowToast.getTextOfLatestToast());

        // A directory with the skin's name now blocks the file, so the next save fails while
        // storage is still mounted.
        File saved = new File(minecraft, "hero_red.png");
        assertTrue(saved.delete() && saved.mkdir());
        preview.findViewById(R.id.btn_download).performClick();
        assertEquals("The skin could not be saved", ShadowToast.getTextOfLatestToast());
        // Removing the directory leaves storage state as the only cause of the last failure.
        saved.delete();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        preview.findViewById(R.id.btn_download).performClick();
        assertEquals("The skin could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRemoteSkinDownloadsWithItsNotificationElseTheNetworkErrorShows() throws Exception {
        // Position 6 is a skin that is fetched from this server rather than copied from the
        // assets.
        HttpServer server = Host.serve(Collections.singletonMap("/skins/hero_cloud.png", asset("hero_cloud.png")));
        try {
            SkinPreviewActivity preview = preview(6);
            preview.findViewById(R.id.btn_download).performClick();
            NotificationManager notifications = (NotificationManager) preview.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is checked right after the click, while the download may still be
            // running.
            assertEquals(1, shadowOf(notifications).size());
            File file = new File(minecraft, "hero_cloud.png");
            // The download ends on another thread, so the toast is polled instead of read at once.
            assertTrue(Host.waitUntil(() -> ("Skin saved to " + minecraft).equals(ShadowToast.getTextOfLatestToast())));
            assertArrayEquals(asset("hero_cloud.png"), Files.readAllBytes(file.toPath()));

            // With the server gone but a network still active, the save error shows rather than
            // the network one.
            server.stop(0);
            preview.findViewById(R.id.btn_download).performClick();
            assertTrue(Host.waitUntil(() -> "The skin could not be saved".equals(ShadowToast.getTextOfLatestToast())));

            ConnectivityManager network = (ConnectivityManager) preview.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(network).setActiveNetworkInfo(null);
            preview.findViewById(R.id.btn_download).performClick();
            // Read without waiting: with no active network the toast must already show when the
            // click returns.
            assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        } finally {
            // Frees port 80 for the next test, even when an assertion failed.
            server.stop(0);
        }
    }

    @Test
    public void aDownloadOfUnknownLengthKeepsItsProgressNotificationUntilItEnds() throws Exception {
        byte[] skin = asset("hero_cloud.png");
        CountDownLatch sent = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/skins/hero_cloud.png", exchange -> {
            // Length 0 makes the body chunked, with no Content-Length, so the app cannot know the
            // total size.
            exchange.sendResponseHeaders(200, 0);
            // Sends the first 100 bytes, then holds the rest until the test releases it.
            exchange.getResponseBody().write(skin, 0, 100);
            exchange.getResponseBody().flush();
            sent.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.getResponseBody().write(skin, 100, skin.length - 100);
            exchange.close();
        });
        server.start();
        try {
            SkinPreviewActivity preview = preview(6);
            preview.findViewById(R.id.btn_download).performClick();
            assertTrue(sent.await(10, TimeUnit.SECONDS));
            // Gives the app time to post its progress updates before the main looper runs them.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            NotificationManager notifications = (NotificationManager) preview.getSystemService(Context.NOTIFICATION_SERVICE);
            // Mid-download there is still exactly one notification.
            assertEquals(1, shadowOf(notifications).size());
            release.countDown();
            assertTrue(Host.waitUntil(() -> ("Skin saved to " + minecraft).equals(ShadowToast.getTextOfLatestToast())));
            assertArrayEquals(skin, Files.readAllBytes(new File(minecraft, "hero_cloud.png").toPath()));
        } finally {
            // Counting down again frees the handler thread if an assertion failed before release.
            release.countDown();
            server.stop(0);
        }
    }

    @Test
    public void instructionTellsWhereTheSkinLiesAndGoesBack() throws Exception {
        SkinPreviewActivity preview = preview(1);
        preview.findViewById(R.id.btn_instruction).performClick();
        InstructionActivity instruction = Robolectric.buildActivity(InstructionActivity.class, Host.nextStarted()).setup().get();
        assertTrue(Host.texts(instruction.getWindow().getDecorView()).contains("in the Minecraft folder"));
        // The home arrow goes through BaseActivity.onOptionsItemSelected to onBackPressed, which
        // finishes the screen.
        shadowOf(instruction).clickMenuItem(android.R.id.home);
        assertTrue(instruction.isFinishing());
    }
}

package skins.maps.mods.fnaf.pe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import skins.maps.mods.fnaf.pe.activities.MainActivity;
import skins.maps.mods.fnaf.pe.activities.SplashActivity;
import skins.maps.mods.fnaf.pe.model.PagesModel;
import skins.maps.mods.fnaf.pe.utils.SharedPreferencesFile;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void theSplashWaitsThreeSecondsThenOpensMainWithThePagesAndTheAppName() throws Exception {
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = Host.nextStarted();
        assertTrue(System.currentTimeMillis() - start >= 2900);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Skins for the game", main.getStringExtra("application_name"));
        List<PagesModel> pages = (List<PagesModel>) main.getSerializableExtra("pages_list");
        assertEquals(3, pages.size());
        assertEquals("Heroes", pages.get(0).getPageName());
        assertEquals(4, pages.get(0).getSkinModelList().size());
        assertEquals(2, pages.get(2).getDrawingModelsList().size());
        assertTrue(splash.isFinishing());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        again.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Host.nextStarted();
        String unlocked = SharedPreferencesFile.getSaveCreatedLinkJson();
        assertEquals(unlocked.indexOf("hero_red.png"), unlocked.lastIndexOf("hero_red.png"));
    }

    @Test
    public void aTouchEndsTheSplashAndRussianPicksTheRussianTexts() throws Exception {
        Locale.setDefault(new Locale("ru"));
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            long start = System.currentTimeMillis();
            splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            Intent main = Host.nextStarted();
            assertTrue(System.currentTimeMillis() - start < 1000);
            assertEquals("Скины для игры", main.getStringExtra("application_name"));
            List<PagesModel> pages = (List<PagesModel>) main.getSerializableExtra("pages_list");
            assertEquals("Герои", pages.get(0).getPageName());
            assertEquals("Красный герой", pages.get(0).getSkinModelList().get(0).getItemText());
            assertEquals("Солнце", pages.get(2).getDrawingModelsList().get(0).getImageName());
        } finally {
            Locale.setDefault(Locale.US);
        }
    }
}

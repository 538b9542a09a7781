/*
 * Tests the drawings page, the third page of the main screen, which is a two-column grid of
 * drawings. The first drawing is free, and the second costs 20 coins and first shows the no-coins
 * dialog. After the coins are set to 25, a click buys it, leaving 5 coins and hiding the cost
 * badge. A further click opens LessonsActivity with the drawing's title and its three steps in
 * order, and the test waits for the last step's picture to load.
 */
package skins.maps.mods.fnaf.pe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import skins.maps.mods.fnaf.pe.activities.LessonsActivity;
import skins.maps.mods.fnaf.pe.activities.MainActivity;
import skins.maps.mods.fnaf.pe.utils.SharedPreferencesFile;

@RunWith(RobolectricTestRunner.class)
public class DrawingsTest {

    @Test
    public void aLockedDrawingIsBoughtAndThenShowsItsLessonStepsInOrder() throws Exception {
        MainActivity main = Host.startApp();
        RecyclerView grid = Host.page(main, 2);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Sun", ((TextView) Host.row(grid, 0).findViewById(R.id.theme_name)).getText());
        assertEquals(View.GONE, Host.row(grid, 0).findViewById(R.id.layout_icon_pencil_cost).getVisibility());
        assertEquals("20", ((TextView) Host.row(grid, 1).findViewById(R.id.text_pencil_cost)).getText());

        Host.row(grid, 1).performClick();
        // Host.startApp clears the saved preferences, so the coins are below the price of 20 and
        // the click only shows the dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        SharedPreferencesFile.setCoinsCount(25);
        Host.row(grid, 1).performClick();
        // 25 coins minus the price of 20 leaves 5.
        assertEquals(5, SharedPreferencesFile.getCoinsCount());
        // The row is fetched again through Host.row, so the view reflects the rebind after the
        // purchase.
        assertEquals(View.GONE, Host.row(grid, 1).findViewById(R.id.layout_icon_pencil_cost).getVisibility());

        Host.row(grid, 1).performClick();
        // The unlocked drawing now opens its lessons, and Host.nextStarted waits for the started
        // intent.
        LessonsActivity lessons = Robolectric.buildActivity(LessonsActivity.class, Host.nextStarted()).setup().get();
        assertEquals("Tree", ((Toolbar) lessons.findViewById(R.id.toolbar)).getTitle());
        ViewGroup steps = lessons.findViewById(R.id.list_container);
        String[] texts = {"Draw a grey triangle", "Fill it light green", "Make it dark green"};
        assertEquals(texts.length, steps.getChildCount());
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], ((TextView) steps.getChildAt(i).findViewById(R.id.row_text)).getText());
        }
        // Step images load after the rows are built, so the test waits up to ten seconds for the
        // third row's drawable.
        assertTrue(Host.waitUntil(() -> ((ImageView) steps.getChildAt(2).findViewById(R.id.row_image)).getDrawable() != null));
    }
}

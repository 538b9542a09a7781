/*
 * Tests the main screen that Host.startApp reaches through the splash. It covers the toolbar,
 * coins, tabs and page layouts, and a restore from saved state. It also covers buying one skin and
 * buying all skins for 50 coins, the timed list refresh, and the native ad slots in the skin list.
 * Coins are set through SharedPreferencesFile, and each screen change is checked on rows
 * re-fetched with Host.row. Native's static ad list and state are changed only inside a finally
 * block that restores them.
 */
package skins.maps.mods.fnaf.pe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evromex.sdk.ui.AppwallActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import skins.maps.mods.fnaf.pe.activities.LandingActivity;
import skins.maps.mods.fnaf.pe.activities.MainActivity;
import skins.maps.mods.fnaf.pe.adapters.MainActivityFragmentAdapter;
import skins.maps.mods.fnaf.pe.fragments.FirstFragment;
import skins.maps.mods.fnaf.pe.model.PagesModel;
import skins.maps.mods.fnaf.pe.model.SkinModel;
import skins.maps.mods.fnaf.pe.utils.Native;
import skins.maps.mods.fnaf.pe.utils.SharedPreferencesFile;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        // Each test gets a fresh app start, and Host.startApp first clears the app's static state
        // left by earlier tests in the JVM.
        main = Host.startApp();
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theMainScreenShowsTheAppNameCoinsAndATabAPage() {
        assertEquals("Skins for the game", ((Toolbar) main.findViewById(R.id.my_awesome_toolbar)).getTitle());
        assertEquals("0", text(main.getWindow().getDecorView(), R.id.coins_count));
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(3, tabs.getTabCount());
        assertEquals("Drawings", tabs.getTabAt(2).getText());
        assertFalse(Host.page(main, 0).getLayoutManager() instanceof GridLayoutManager);
        assertTrue(Host.page(main, 2).getLayoutManager() instanceof GridLayoutManager);

        // The page list arrives as an intent extra. Rebuilding the screen with only its first page
        // checks that the tabs are hidden when there is just one page.
        List<PagesModel> pages = (List<PagesModel>) main.getIntent().getSerializableExtra("pages_list");
        Intent onePage = new Intent(main.getIntent()).putExtra("pages_list", new ArrayList<>(pages.subList(0, 1)));
        MainActivity single = Robolectric.buildActivity(MainActivity.class, onePage).setup().get();
        assertEquals(View.GONE, single.findViewById(R.id.tabLayout).getVisibility());
    }

    @Test
    public void aMainScreenRestoredAfterItsProcessDiedShowsItsPagesAgain() throws Exception {
        Bundle state = new Bundle();
        // Saving the state and building a new MainActivity from that bundle mimics the system
        // restoring the screen after its process died.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, state);
        MainActivity restored = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(state).get();
        assertTrue(Host.waitUntil(() -> ((ViewPager) restored.findViewById(R.id.pager)).getAdapter() != null));
        // The restored pages hold the same data: 8 rows on the heroes page and 2 on the drawings
        // page.
        assertEquals(8, Host.page(restored, 0).getAdapter().getItemCount());
        assertEquals(2, Host.page(restored, 2).getAdapter().getItemCount());
    }

    @Test
    public void unlockingASkinPaysItsPriceElseTheNoCoinsDialogLeadsToTheAppwall() throws Exception {
        RecyclerView heroes = Host.page(main, 0);
        View blue = Host.row(heroes, 3);
        assertEquals("Unlock 10", text(blue, R.id.text_button));
        // A locked skin shows its icon at half opacity next to the price button.
        assertEquals(0.5f, blue.findViewById(R.id.icon_game_main).getAlpha(), 0);
        SharedPreferencesFile.setCoinsCount(15);
        blue.findViewById(R.id.download_button).performClick();
        // 15 coins minus the skin price of 10 leaves 5, and the toolbar counter updates at once.
        assertEquals("5", text(main.getWindow().getDecorView(), R.id.coins_count));
        // The row is fetched again because the purchase rebinds it; the old view may not reflect
        // the change.
        blue = Host.row(heroes, 3);
        assertEquals("Download", text(blue, R.id.text_button));
        assertEquals(View.GONE, blue.findViewById(R.id.layout_lock).getVisibility());

        // With 5 coins left, the row at position 4 does not pay, and the coins stay at 5 while the
        // no-coins dialog opens.
        Host.row(heroes, 4).findViewById(R.id.download_button).performClick();
        assertEquals(5, SharedPreferencesFile.getCoinsCount());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_get_coins).performClick();
        assertEquals(AppwallActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        dialog.findViewById(R.id.button_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void getAllSkinsTakesFiftyCoinsAndEverySkinShowsDownloadAfterTheRefresh() throws Exception {
        RecyclerView monsters = Host.page(main, 1);
        SharedPreferencesFile.setCoinsCount(49);
        Host.row(monsters, 0).performClick();
        // 49 coins is one short of the 50 that unlocking all skins costs, so nothing is taken.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(49, SharedPreferencesFile.getCoinsCount());

        SharedPreferencesFile.setCoinsCount(50);
        Host.row(monsters, 0).performClick();
        // 50 minus 50 leaves 0.
        assertEquals("0", text(main.getWindow().getDecorView(), R.id.coins_count));
        Intent landing = Host.nextStarted();
        assertEquals(LandingActivity.class.getName(), landing.getComponent().getClassName());
        LandingActivity screen = Robolectric.buildActivity(LandingActivity.class, landing).setup().get();
        assertTrue(Host.texts(screen.getWindow().getDecorView()).contains("All skins are now unlocked"));

        // Right after the purchase, a locked row still shows its price until the list refreshes.
        assertEquals("Unlock 10", text(Host.row(monsters, 1), R.id.text_button));
        // Advancing the main looper's clock by 30 seconds lets the delayed refresh run, after
        // which every listed row shows Download.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        for (int position : new int[] {1, 3, 4}) {
            assertEquals("Download", text(Host.row(monsters, position), R.id.text_button));
        }
        for (int position : new int[] {1, 3, 4, 6}) {
            assertEquals("Download", text(Host.row(Host.page(main, 0), position), R.id.text_button));
        }
    }

    @Test
    public void aSkinListWhoseViewIsDestroyedStopsItsRefresh() throws Exception {
        Fragment heroes = main.getSupportFragmentManager().getFragments().get(0);
        Field field = FirstFragment.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        Handler refresh = (Handler) field.get(heroes);
        // FirstFragment's handler keeps a pending message with what 0 while the list is shown.
        assertTrue(refresh.hasMessages(0));
        main.getSupportFragmentManager().beginTransaction().detach(heroes).commitNow();
        // Detaching the fragment destroys its view, and the pending message must be gone with it.
        assertFalse(refresh.hasMessages(0));
    }

    @Test
    public void nativeCardsShowOnlyAtTheSlotsWhereNativeHoldsAnAd() throws Exception {
        List<SkinModel> skins = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            skins.add(new SkinModel("assets://skins/hero_red.png", "", "skin" + i, "" + i, "Skin " + i, 10, ""));
        }
        MainActivityFragmentAdapter adapter = new MainActivityFragmentAdapter(main, true, new ArrayList<>());
        adapter.setLists(skins);
        // 8 skins at 1, 3, 4, 6, 7, 8, 9 and 11; ads at 5, 10 and the last position, 12
        assertEquals(13, adapter.getItemCount());
        assertEquals("Skin 7", text(bind(adapter, 11), R.id.item_text));
        Native.ads.add(new JSONObject().put("title", "Ad title").put("description", "Ad text")
                .put("image", "file:///android_asset/skins/hero_red.png"));
        try {
            // With an ad in Native.ads but Native.state not yet 0, the ad slot at position 10
            // stays hidden.
            assertEquals(View.GONE, bind(adapter, 10).findViewById(R.id.native_outer_view).getVisibility());
            Native.state = 0;
            View card = bind(adapter, 10);
            assertEquals(View.VISIBLE, card.findViewById(R.id.native_outer_view).getVisibility());
            assertEquals("Ad title", text(card, R.id.native_title));
            // The last slot, position 12, stays hidden in this setup even with state 0 and the one
            // ad in the list.
            assertEquals(View.GONE, bind(adapter, 12).findViewById(R.id.native_outer_view).getVisibility());
        } finally {
            // Native's fields are static, so the list is emptied and the state put back to -1,
            // keeping later tests in this JVM free of the ad.
            Native.ads.clear();
            Native.state = -1;
        }
    }

    /**
     * Creates a holder for the position's view type and binds it directly, without a RecyclerView,
     * so no layout, scrolling or recycling is involved.
     */
    private View bind(RecyclerView.Adapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(main), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }
}

/*
 * Checks the adapter's listener callbacks by recording each one as a string in events, in call
 * order, and asserting on the exact list. The load test polls the main looper for the first event.
 * It then checks the placeholder's size and its click, and expects "failed init" after a(listener)
 * and a second j. Two short tests cover an application context and a 0x0 size, each of which
 * reports at once.
 */
package com.telveza.ads.ad.mediation.adapters.b;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import com.telveza.ads.ad.mediation.b;
import com.telveza.ads.ad.mediation.f;
import com.telveza.ads.ad.mediation.h;
import com.telveza.ads.ad.models.Ad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MillennialInlineAdapterTest {
	/**
	 * JUnit builds a new instance for each test, so events, the activity and the adapter all start
	 * fresh in every test.
	 */
	private final List<String> events = new ArrayList<>();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final MillennialInlineAdapter adapter = new MillennialInlineAdapter();

	private final f listener = new f() {
		@Override
		public void a(b adapter, String reason) {
			events.add(reason);
		}

		@Override
		public void a(b adapter) {
			events.add("loaded");
		}

		@Override
		public void b(b adapter) {
			events.add("failed");
		}

		@Override
		public void d(b adapter) {
			events.add("clicked");
		}
	};

	private void setUp(Context context, int width, int height) {
		adapter.a(context, new h(new Ad("placement-1"), new Size(width, height)), listener);
	}

	@Test
	public void loadsShowsPlaceholderReportsClickAndFailsAfterAbort() throws InterruptedException {
		setUp(activity, 320, 50);
		adapter.j();
		// Waits for the first event only, up to 100 rounds of 10 ms. The exact-list assert below
		// then fails if anything else arrived.
		for (int i = 0; i < 100 && events.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(List.of("loaded"), events);
		View placeholder = ((ViewGroup)adapter.k()).getChildAt(0);
		assertEquals(320, placeholder.getLayoutParams().width);
		assertEquals(50, placeholder.getLayoutParams().height);

		placeholder.performClick();
		assertEquals(List.of("loaded", "clicked"), events);

		// The test expects this second j, after a with only the listener, to add "failed init" as
		// the third event.
		adapter.a(listener);
		adapter.j();
		assertEquals(List.of("loaded", "clicked", "failed init"), events);
	}

	@Test
	public void nonActivityContextFailsInit() {
		setUp(activity.getApplicationContext(), 320, 50);
		// No looper idling follows, so the "failed init" result must already be in events when j
		// returns.
		adapter.j();
		assertEquals(List.of("failed init"), events);
	}

	@Test
	public void zeroSizeReportsFailed() {
		setUp(activity, 0, 0);
		// The 0x0 size gives "failed" at once, with no reason string and no polling.
		adapter.j();
		assertEquals(List.of("failed"), events);
	}
}

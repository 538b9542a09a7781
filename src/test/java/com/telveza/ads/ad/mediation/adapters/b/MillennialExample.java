/*
 * Drives the inline adapter under Robolectric the way a host app would, and prints each listener
 * callback instead of asserting on it. It sets the adapter up with an Activity and a 320x50 size
 * and calls j. It then steps the main looper until the one-argument callback reports loaded, and
 * prints and clicks the first child of the view that k returns. After that it repeats a and j, and
 * runs a second adapter built with the application context.
 */
package com.telveza.ads.ad.mediation.adapters.b;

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

/** Drives the adapter as the host would; run with: mvn test -Dtest=MillennialExample */
@RunWith(RobolectricTestRunner.class)
public class MillennialExample {
	/**
	 * Set only by the one-argument a callback, which runs on the main looper during idle(), so the
	 * test thread reads it right after each idle.
	 */
	private boolean loaded;

	private final f listener = new f() {
		@Override
		public void a(b adapter, String reason) {
			System.out.println(reason);
		}

		@Override
		public void a(b adapter) {
			loaded = true;
			System.out.println("loaded");
		}

		@Override
		public void b(b adapter) {
			System.out.println("failed");
		}

		@Override
		public void d(b adapter) {
			System.out.println("clicked");
		}
	};

	@Test
	public void run() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		h data = new h(new Ad("placement-1"), new Size(320, 50));

		MillennialInlineAdapter adapter = new MillennialInlineAdapter();
		adapter.a(activity, data, listener);
		adapter.j();
		// At most 50 rounds of 20 ms, about one second. If loaded never turns true, the run
		// carries on with whatever k then holds.
		for (int i = 0; i < 50 && !loaded; i++) {
			// Robolectric runs posted main-looper work only when idled, while the sleep gives
			// background threads time to post.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		View placeholder = ((ViewGroup)adapter.k()).getChildAt(0);
		System.out.println("placeholder " + placeholder.getLayoutParams().width + "x" + placeholder.getLayoutParams().height);
		placeholder.performClick();

		adapter.a(listener);
		adapter.j();

		Context app = activity.getApplicationContext();
		MillennialInlineAdapter second = new MillennialInlineAdapter();
		// The application context is not an Activity; MillennialInlineAdapterTest expects this
		// case to report the reason "failed init".
		second.a(app, data, listener);
		second.j();
	}
}

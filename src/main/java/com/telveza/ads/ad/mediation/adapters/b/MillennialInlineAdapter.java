/*
 * MillennialInlineAdapter wraps a Millennial Media InlineAd inside subclass b. a(Context, h, f)
 * creates the FrameLayout container, initializes MMSDK with the context cast to Activity, and
 * creates the InlineAd for getKey(0) of mediationData.a() with inlineListener attached. j() then
 * requests an ad sized from b_3.b().getSize(), and k() returns the container. a(f) aborts the
 * InlineAd and drops it. Listener callbacks forward success, failure and click to methods of c_3.
 */
package com.telveza.ads.ad.mediation.adapters.b;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.telveza.ads.ad.mediation.b;
import com.telveza.ads.ad.mediation.f;
import com.telveza.ads.ad.mediation.h;
import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.utils.D;
import com.millennialmedia.InlineAd;
import com.millennialmedia.MMSDK;

public class MillennialInlineAdapter extends b {
	private InlineAd inlineAd;
	private FrameLayout layout;

	@Override
	public void j() {
		// inlineAd is null when setup threw or after a(f). In that case this reports "failed init"
		// through c_3.a and sends no request.
		if (inlineAd == null) {
			c_3.a(this, "failed init");
			return;
		}
		i();
		InlineAd.InlineAdMetadata inlineAdMetadata = new InlineAd.InlineAdMetadata().setAdSize(new InlineAd.AdSize(b_3.b().getSize().getWidth(), b_3.b().getSize().getHeight()));
		inlineAd.request(inlineAdMetadata);
	}

	@Override
	public View k() {
		return layout;
	}

	@Override
	public Ad a() {
		return b_3.a();
	}

	@Override
	public void a(f listener) {
		// The abort callbacks only log. The field is cleared without waiting, so j() reports
		// "failed init" until a(Context, h, f) runs again.
		if (inlineAd != null) {
			inlineAd.abort(new InlineAd.InlineAbortListener() {
				@Override
				public void onAborted(InlineAd inlineAd) {
					D.a(getClass().getSimpleName(), "onAborted");
				}

				@Override
				public void onAbortFailed(InlineAd inlineAd) {
					D.a(getClass().getSimpleName(), "onAbortedFailed");
				}
			});
			inlineAd = null;
		}
	}

	@Override
	public void a(final Context context, final h mediationData, final f listener) {
		super.a(context, mediationData, listener);
		layout = new FrameLayout(context);
		layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		layout.setContentDescription("my layout");

		try {
			// The context must be an Activity. Otherwise the cast throws, the catch below takes
			// it, and inlineAd stays null.
			MMSDK.initialize((Activity)context);
			inlineAd = InlineAd.createInstance(mediationData.a().getKey(0), layout);
			inlineAd.setListener(inlineListener);
		} catch (Throwable e) {
			D.a(getClass().getSimpleName(), e);
		}
	}

	/**
	 * This is set when the instance is constructed, so it already exists when a(Context, h, f)
	 * attaches it.
	 */
	final InlineAd.InlineListener inlineListener = new InlineAd.InlineListener() {
		// Success is posted to the UI thread through e_3 cast to Activity. Failure and click call
		// c_3 directly on whichever thread delivers them.
		@Override
		public void onRequestSucceeded(InlineAd inlineAd) {
			((Activity)e_3).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					c_3.a(MillennialInlineAdapter.this);
					D.a(getClass().getSimpleName(), "Inline Ad loaded.");
				}
			});
		}

		@Override
		public void onRequestFailed(InlineAd inlineAd, InlineAd.InlineErrorStatus inlineErrorStatus) {
			c_3.b(MillennialInlineAdapter.this);
			D.a(getClass().getSimpleName(), inlineErrorStatus.toString());
		}

		@Override
		public void onClicked(InlineAd inlineAd) {
			c_3.d(MillennialInlineAdapter.this);
			D.a(getClass().getSimpleName(), "Inline Ad clicked.");
		}

		@Override
		public void onResize(InlineAd inlineAd, int i, int i1) {
			// Resize, expand, collapse and leave-application events are only logged and are not
			// forwarded.
			D.a(getClass().getSimpleName(), "Inline Ad starting resize.");
		}

		@Override
		public void onResized(InlineAd inlineAd, int i, int i1, boolean b) {
			D.a(getClass().getSimpleName(), "Inline Ad resized.");
		}

		@Override
		public void onExpanded(InlineAd inlineAd) {
			D.a(getClass().getSimpleName(), "Inline Ad expanded.");
		}

		@Override
		public void onCollapsed(InlineAd inlineAd) {
			D.a(getClass().getSimpleName(), "Inline Ad collapsed.");
		}

		@Override
		public void onAdLeftApplication(InlineAd inlineAd) {
			D.a(getClass().getSimpleName(), "Inline Ad left application.");
		}
	};

}

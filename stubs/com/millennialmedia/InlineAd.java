// Stand-in for the Millennial Media SDK's inline (banner) ad (com.millennialmedia.InlineAd): a request shows a
// plain placeholder view of the requested size instead of an ad.
package com.millennialmedia;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class InlineAd {
	private final ViewGroup container;
	private InlineListener listener;

	private InlineAd(ViewGroup container) {
		this.container = container;
	}

	/** Throws before {@link MMSDK#initialize} or with an empty placement id. */
	public static InlineAd createInstance(String placementId, ViewGroup container) {
		if (!MMSDK.initialized) {
			throw new IllegalStateException("MMSDK not initialized");
		}
		if (placementId == null || placementId.isEmpty()) {
			throw new IllegalArgumentException("empty placement id");
		}
		return new InlineAd(container);
	}

	public void setListener(InlineListener listener) {
		this.listener = listener;
	}

	/** Adds the placeholder on the calling thread, then reports success from a background thread. */
	public void request(InlineAdMetadata metadata) {
		AdSize size = metadata.adSize;
		if (size == null || size.width <= 0 || size.height <= 0) {
			listener.onRequestFailed(this, new InlineErrorStatus("zero ad size"));
			return;
		}
		float density = container.getResources().getDisplayMetrics().density;
		View placeholder = new View(container.getContext());
		placeholder.setBackgroundColor(Color.LTGRAY);
		placeholder.setOnClickListener(v -> listener.onClicked(this));
		container.addView(placeholder, new ViewGroup.LayoutParams(Math.round(size.width * density), Math.round(size.height * density)));
		new Thread(() -> listener.onRequestSucceeded(this)).start();
	}

	public void abort(InlineAbortListener abortListener) {
		abortListener.onAborted(this);
	}

	public static class InlineAdMetadata {
		private AdSize adSize;

		public InlineAdMetadata setAdSize(AdSize adSize) {
			this.adSize = adSize;
			return this;
		}
	}

	/** In dp. */
	public static class AdSize {
		final int width;
		final int height;

		public AdSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	public static class InlineErrorStatus {
		private final String description;

		InlineErrorStatus(String description) {
			this.description = description;
		}

		@Override
		public String toString() {
			return "InlineErrorStatus: " + description;
		}
	}

	public interface InlineListener {
		void onRequestSucceeded(InlineAd inlineAd);

		void onRequestFailed(InlineAd inlineAd, InlineErrorStatus errorStatus);

		void onClicked(InlineAd inlineAd);

		void onResize(InlineAd inlineAd, int width, int height);

		void onResized(InlineAd inlineAd, int width, int height, boolean toOriginalSize);

		void onExpanded(InlineAd inlineAd);

		void onCollapsed(InlineAd inlineAd);

		void onAdLeftApplication(InlineAd inlineAd);
	}

	public interface InlineAbortListener {
		void onAborted(InlineAd inlineAd);

		void onAbortFailed(InlineAd inlineAd);
	}
}

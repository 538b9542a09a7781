// Stand-in for the ad-mediation SDK's mediation data (com.telveza.ads.ad.mediation.h): the ad and the slot's size.
package com.telveza.ads.ad.mediation;

import android.util.Size;

import com.telveza.ads.ad.models.Ad;

public class h {
	private final Ad ad;
	private final Slot slot;

	public h(Ad ad, Size size) {
		this.ad = ad;
		slot = new Slot(size);
	}

	public Ad a() {
		return ad;
	}

	public Slot b() {
		return slot;
	}

	public static class Slot {
		private final Size size;

		Slot(Size size) {
			this.size = size;
		}

		public Size getSize() {
			return size;
		}
	}
}

// Stand-in for the ad-mediation SDK's logger (com.telveza.ads.utils.D).
package com.telveza.ads.utils;

import android.util.Log;

public class D {
	public static void a(String tag, String message) {
		Log.d(tag, message);
	}

	public static void a(String tag, Throwable e) {
		Log.e(tag, e.toString(), e);
	}
}

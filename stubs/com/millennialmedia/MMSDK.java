// Stand-in for the Millennial Media SDK's entry point (com.millennialmedia.MMSDK).
package com.millennialmedia;

import android.app.Activity;

public class MMSDK {
	static boolean initialized;

	public static void initialize(Activity activity) {
		initialized = true;
	}
}

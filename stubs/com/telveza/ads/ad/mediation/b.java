// Stand-in for the ad-mediation SDK's base adapter (com.telveza.ads.ad.mediation.b), which the host loads.
package com.telveza.ads.ad.mediation;

import android.content.Context;
import android.view.View;

import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.utils.D;

public abstract class b {
	protected Context e_3;
	protected h b_3;
	protected f c_3;

	/** Setup: keeps the context, the mediation data and the host's listener. */
	public void a(Context context, h mediationData, f listener) {
		e_3 = context;
		b_3 = mediationData;
		c_3 = listener;
	}

	/** Called by adapters before they send a request. */
	protected void i() {
		D.a(getClass().getSimpleName(), "request");
	}

	/** Request an ad. */
	public abstract void j();

	/** The ad's view. */
	public abstract View k();

	/** The mediation ad. */
	public abstract Ad a();

	/** Abort. */
	public abstract void a(f listener);
}

// Stand-in for the ad-mediation SDK's listener (com.telveza.ads.ad.mediation.f), which the host implements.
package com.telveza.ads.ad.mediation;

public interface f {
	/** Setup failed, with the reason. */
	void a(b adapter, String reason);

	/** Loaded. */
	void a(b adapter);

	/** Failed. */
	void b(b adapter);

	/** Clicked. */
	void d(b adapter);
}

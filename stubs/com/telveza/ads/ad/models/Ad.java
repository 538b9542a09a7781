// Stand-in for the ad-mediation SDK's ad model (com.telveza.ads.ad.models.Ad): the network keys of an ad.
package com.telveza.ads.ad.models;

public class Ad {
	private final String[] keys;

	public Ad(String... keys) {
		this.keys = keys;
	}

	public String getKey(int index) {
		return keys[index];
	}
}

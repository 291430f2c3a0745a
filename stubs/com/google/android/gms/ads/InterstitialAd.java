/*
 * Stand-in for the ad service's full-screen ad. No ad service can be had here, so no ad ever
 * loads: isLoaded stays false and show only logs that there is nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
	private String adUnitId;
	private AdRequest request;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
		Log.d("InterstitialAd", "show: no ad loaded for " + adUnitId);
	}
}

/*
 * Stand-in for the ad service's banner view. No ad service can be had here, so it serves no ad:
 * it keeps its unit id, its size and the last request it was given, and is shown or hidden like
 * any other view.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	String adUnitId;
	AdSize adSize;
	AdRequest request;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}
}

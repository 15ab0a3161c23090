// Stand-in for the Huawei SDK class com.huawei.hms.ads.InterstitialAd, for running the app off-device.
package com.huawei.hms.ads;

import android.content.Context;

/**
 * Full-screen ad. No ad is ever served: each loadAd ends in one onAdFailed(3) (no ad), heard by
 * the listener now or as soon as one is set.
 */
public class InterstitialAd {

	private AdListener listener;
	private int pendingFailures;

	public InterstitialAd(Context context) {
	}

	public void setAdId(String adId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
		reportFailures();
	}

	public void loadAd(AdParam adParam) {
		pendingFailures++;
		reportFailures();
	}

	public boolean isLoaded() {
		return false;
	}

	/** Does nothing: there is never an ad to show. */
	public void show() {
	}

	private void reportFailures() {
		while (listener != null && pendingFailures > 0) {
			pendingFailures--;
			listener.onAdFailed(3);
		}
	}
}

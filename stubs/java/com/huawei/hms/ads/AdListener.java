// Stand-in for the Huawei SDK class com.huawei.hms.ads.AdListener, for running the app off-device.
package com.huawei.hms.ads;

/** Ad events; every method does nothing unless overridden. */
public class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClicked() {
	}

	public void onAdFailed(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdLeave() {
	}

	public void onAdClosed() {
	}
}

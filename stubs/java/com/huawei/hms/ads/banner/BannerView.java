// Stand-in for the Huawei SDK class com.huawei.hms.ads.banner.BannerView, for running the app off-device.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.view.View;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

/**
 * Banner ad view that stays empty. No ad is ever served: each loadAd ends in one onAdFailed(3)
 * (no ad), heard by the listener now or as soon as one is set. Refresh never reloads.
 */
public class BannerView extends View {

	private AdListener listener;
	private int pendingFailures;

	public BannerView(Context context) {
		super(context);
	}

	public void setAdId(String adId) {
	}

	public void setBannerAdSize(BannerAdSize size) {
	}

	public void loadAd(AdParam adParam) {
		pendingFailures++;
		reportFailures();
	}

	public void setBannerRefresh(long seconds) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
		reportFailures();
	}

	private void reportFailures() {
		while (listener != null && pendingFailures > 0) {
			pendingFailures--;
			listener.onAdFailed(3);
		}
	}
}

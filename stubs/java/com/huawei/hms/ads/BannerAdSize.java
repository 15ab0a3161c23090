// Stand-in for the Huawei SDK class com.huawei.hms.ads.BannerAdSize, for running the app off-device.
package com.huawei.hms.ads;

public class BannerAdSize {

	public static final BannerAdSize BANNER_SIZE_360_57 = new BannerAdSize();

	private BannerAdSize() {
	}
}

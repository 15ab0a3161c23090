// Stand-in for the Huawei SDK class com.huawei.hms.ads.HwAds, for running the app off-device.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {

	private HwAds() {
	}

	/** Does nothing: the stand-in serves no ads. */
	public static void init(Context context) {
	}
}

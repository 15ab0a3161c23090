// Stand-in for the Huawei SDK class com.huawei.openalliance.ad.inter.HiAd, for running the app off-device.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

/** Ad engine settings; the stand-in accepts and ignores them. */
public class HiAd {

	private static final HiAd INSTANCE = new HiAd();

	private HiAd() {
	}

	public static HiAd getInstance(Context context) {
		return INSTANCE;
	}

	public void enableUserInfo(boolean enable) {
	}

	public void initLog(boolean enable, int level) {
	}
}

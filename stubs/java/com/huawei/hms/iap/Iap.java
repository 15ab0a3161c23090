// Stand-in for the Huawei SDK class com.huawei.hms.iap.Iap, for running the app off-device.
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {

	private Iap() {
	}

	public static IapClient getIapClient(Activity activity) {
		return new IapClient();
	}
}

// Stand-in for the Huawei SDK class com.huawei.hms.api.HuaweiMobileServicesUtil, for running the app off-device.
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {

	private HuaweiMobileServicesUtil() {
	}

	/** Does nothing off-device. */
	public static void setApplication(Application application) {
	}
}

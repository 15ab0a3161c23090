// Stand-in for the Huawei SDK class com.huawei.hms.jos.JosAppsClient, for running the app off-device.
package com.huawei.hms.jos;

public class JosAppsClient {

	JosAppsClient() {
	}

	/** Does nothing off-device. */
	public void init() {
	}
}

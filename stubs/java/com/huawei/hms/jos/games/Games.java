// Stand-in for the Huawei SDK class com.huawei.hms.jos.games.Games, for running the app off-device.
package com.huawei.hms.jos.games;

import android.app.Activity;

public class Games {

	private Games() {
	}

	public static BuoyClient getBuoyClient(Activity activity) {
		return new BuoyClient();
	}
}

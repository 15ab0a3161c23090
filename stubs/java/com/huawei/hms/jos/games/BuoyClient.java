// Stand-in for the Huawei SDK buoy client (the class Games.getBuoyClient returns), for running the app off-device.
package com.huawei.hms.jos.games;

/** Floating game menu. The stand-in shows nothing and changes nothing on screen. */
public class BuoyClient {

	BuoyClient() {
	}

	public void showFloatWindow() {
	}

	public void hideFloatWindow() {
	}
}

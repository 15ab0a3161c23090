// Stand-in for the Huawei SDK class com.huawei.hms.ads.AdParam, for running the app off-device.
package com.huawei.hms.ads;

/** An ad request. The stand-in keeps no options. */
public class AdParam {

	private AdParam() {
	}

	public static class Builder {

		public AdParam build() {
			return new AdParam();
		}
	}
}

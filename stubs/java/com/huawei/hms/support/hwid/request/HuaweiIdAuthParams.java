// Stand-in for the Huawei SDK class com.huawei.hms.support.hwid.request.HuaweiIdAuthParams, for running the app off-device.
package com.huawei.hms.support.hwid.request;

/** Sign-in options. The stand-in keeps none of them. */
public class HuaweiIdAuthParams {

	public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams();

	HuaweiIdAuthParams() {
	}
}

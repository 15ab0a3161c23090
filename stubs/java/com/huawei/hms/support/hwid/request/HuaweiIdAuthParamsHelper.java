// Stand-in for the Huawei SDK class com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper, for running the app off-device.
package com.huawei.hms.support.hwid.request;

/** Builds sign-in options. The requested scopes are accepted and ignored. */
public class HuaweiIdAuthParamsHelper {

	public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
	}

	public HuaweiIdAuthParamsHelper setIdToken() {
		return this;
	}

	public HuaweiIdAuthParamsHelper setAccessToken() {
		return this;
	}

	public HuaweiIdAuthParamsHelper setProfile() {
		return this;
	}

	public HuaweiIdAuthParamsHelper setAuthorizationCode() {
		return this;
	}

	public HuaweiIdAuthParams createParams() {
		return new HuaweiIdAuthParams();
	}
}

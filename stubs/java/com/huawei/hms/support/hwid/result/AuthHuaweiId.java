// Stand-in for the Huawei SDK class com.huawei.hms.support.hwid.result.AuthHuaweiId, for running the app off-device.
package com.huawei.hms.support.hwid.result;

/** A signed-in account. */
public class AuthHuaweiId {

	/**
	 * Intent extra (String) carrying the account's display name in a sign-in result. A result
	 * without it holds no account.
	 */
	public static final String EXTRA_DISPLAY_NAME = "com.huawei.hms.account.extra.DISPLAY_NAME";

	private final String displayName;

	public AuthHuaweiId(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}

// Stand-in for the Huawei SDK class com.huawei.hms.support.hwid.HuaweiIdAuthManager, for running the app off-device.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

/**
 * Account sign-in. Off-device there is no account service: silent sign-in always fails with status
 * 2001 (not signed in), and a sign-in result holds an account only if its Intent carries the extra
 * AuthHuaweiId.EXTRA_DISPLAY_NAME; otherwise it fails with status 2012 (sign-in cancelled).
 */
public class HuaweiIdAuthManager {

	private HuaweiIdAuthManager() {
	}

	public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
		return new HuaweiIdAuthService() {
			@Override
			public Intent getSignInIntent() {
				return new Intent("com.huawei.hms.account.signIn");
			}

			@Override
			public Task<AuthHuaweiId> silentSignIn() {
				return Task.forException(new ApiException(2001, "not signed in"));
			}

			@Override
			public Task<Void> signOut() {
				return Task.forResult(null);
			}
		};
	}

	public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
		String name = data == null ? null : data.getStringExtra(AuthHuaweiId.EXTRA_DISPLAY_NAME);
		if (name == null) {
			return Task.forException(new ApiException(2012, "sign-in cancelled"));
		}
		return Task.forResult(new AuthHuaweiId(name));
	}
}

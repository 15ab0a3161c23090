// Stand-in for the Huawei SDK class com.huawei.hms.support.hwid.service.HuaweiIdAuthService, for running the app off-device.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/** Account sign-in service, obtained from HuaweiIdAuthManager.getService. */
public interface HuaweiIdAuthService {

	/** Intent to start for result; its result goes to HuaweiIdAuthManager.parseAuthResultFromIntent. */
	Intent getSignInIntent();

	Task<AuthHuaweiId> silentSignIn();

	Task<Void> signOut();
}

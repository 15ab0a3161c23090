// Stand-in for the Huawei SDK class com.huawei.hms.jos.AppUpdateClient, for running the app off-device.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * App store update check. The stand-in store has no update unless a test offers one with
 * offerForTest; then it hands it on as the real store does and shows a plain update dialog.
 */
public class AppUpdateClient {
	private static ApkUpgradeInfo offered;

	AppUpdateClient() {
	}

	/** For tests only: the store offers this update (null: none). */
	public static void offerForTest(ApkUpgradeInfo info) {
		offered = info;
	}

	/** Calls back at once with onUpdateInfo: "status" 7 and the offered update, or 3 (no update). */
	public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
		Intent info = new Intent();
		info.putExtra("status", offered == null ? 3 : 7);
		if (offered != null)
			info.putExtra("updatesdk_update_info", offered);
		callback.onUpdateInfo(info);
	}

	public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
		new AlertDialog.Builder(context).setTitle("发现新版本").setPositiveButton("更新", null).show();
	}
}

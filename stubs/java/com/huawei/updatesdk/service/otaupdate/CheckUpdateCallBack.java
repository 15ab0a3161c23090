// Stand-in for the Huawei SDK class com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack, for running the app off-device.
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {

	void onUpdateInfo(Intent intent);

	void onMarketInstallInfo(Intent intent);

	void onMarketStoreError(int responseCode);

	void onUpdateStoreError(int responseCode);
}

// Stand-in for the Huawei SDK class com.huawei.hmf.tasks.OnFailureListener, for running the app off-device.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
	void onFailure(Exception e);
}

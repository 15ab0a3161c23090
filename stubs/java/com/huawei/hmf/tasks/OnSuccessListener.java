// Stand-in for the Huawei SDK class com.huawei.hmf.tasks.OnSuccessListener, for running the app off-device.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
	void onSuccess(T result);
}

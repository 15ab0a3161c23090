// Stand-in for the Huawei SDK class com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo, for running the app off-device.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/** Details of an available update. */
public class ApkUpgradeInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}

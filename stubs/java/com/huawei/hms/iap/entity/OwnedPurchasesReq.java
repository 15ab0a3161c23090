// Stand-in for the Huawei SDK class com.huawei.hms.iap.entity.OwnedPurchasesReq, for running the app off-device.
package com.huawei.hms.iap.entity;

/** Query for owned products. */
public class OwnedPurchasesReq {

	/** Accepted and ignored: the stand-in lists every owned product. */
	public void setPriceType(int priceType) {
	}
}

// Stand-in for the Huawei SDK class com.huawei.hms.iap.entity.PurchaseIntentReq, for running the app off-device.
package com.huawei.hms.iap.entity;

/** Request to buy one product. */
public class PurchaseIntentReq {

	private String productId;

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}

	/** Accepted and ignored by the stand-in. */
	public void setPriceType(int priceType) {
	}
}

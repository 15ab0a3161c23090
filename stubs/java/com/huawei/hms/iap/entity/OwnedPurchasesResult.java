// Stand-in for the Huawei SDK class com.huawei.hms.iap.entity.OwnedPurchasesResult, for running the app off-device.
package com.huawei.hms.iap.entity;

import java.util.List;

public class OwnedPurchasesResult {

	private final List<String> itemList;

	public OwnedPurchasesResult(List<String> itemList) {
		this.itemList = itemList;
	}

	/** Ids of the owned products. */
	public List<String> getItemList() {
		return itemList;
	}
}

// Stand-in for the Huawei SDK class com.huawei.hms.iap.IapClient, for running the app off-device.
package com.huawei.hms.iap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * In-app billing service. Off-device no payment can be made: the account owns nothing, and every
 * purchase fails with ApiException status 60000 (not paid). Only setOwnedForTest, called by a test,
 * gives the account a product, which obtainOwnedPurchases then lists.
 */
public class IapClient {

	/** Product types. */
	public interface PriceType {
		int IN_APP_NONCONSUMABLE = 1;
	}

	// Products the account owns; shared by all clients, empty until a test adds to it.
	private static final Set<String> OWNED = new LinkedHashSet<String>();

	IapClient() {
	}

	/** For tests only: makes the account own the product. */
	public static void setOwnedForTest(String productId) {
		OWNED.add(productId);
	}

	/** For tests only: makes the account own nothing again. */
	public static void resetForTest() {
		OWNED.clear();
	}

	/** Succeeds with the ids of the owned products. */
	public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
		return Task.forResult(new OwnedPurchasesResult(new ArrayList<String>(OWNED)));
	}

	/** Always fails with status 60000 (not paid): no payment can be made here. */
	public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
		return Task.forException(new ApiException(60000, "not paid"));
	}
}

// Stand-in for the Huawei SDK class com.huawei.hms.iap.entity.PurchaseIntentResult, for running the app off-device.
package com.huawei.hms.iap.entity;

/** Result of a successful purchase. The stand-in carries no details. */
public class PurchaseIntentResult {
}

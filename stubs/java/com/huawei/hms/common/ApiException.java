// Stand-in for the Huawei SDK class com.huawei.hms.common.ApiException, for running the app off-device.
package com.huawei.hms.common;

/** A failed service call, identified by a numeric status code. */
public class ApiException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int statusCode;

	public ApiException(int statusCode, String message) {
		super(statusCode + ": " + message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}

/*
 * Holds shared constants: a client ID string, two request codes and a log flag.
 */
package com.lemon.freecall.king;

public class Constant {
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final int REQUEST_SIGN_IN_LOGIN = 1002;
    public static final int REQUEST_SIGN_IN_LOGIN_CODE = 1003;
    public static final int IS_LOG = 1;
}

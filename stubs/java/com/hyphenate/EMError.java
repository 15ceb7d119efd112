// Stand-in for the Hyphenate IM SDK (com.hyphenate): error codes.
package com.hyphenate;

public class EMError {
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int GROUP_INVALID_ID = 600;
}

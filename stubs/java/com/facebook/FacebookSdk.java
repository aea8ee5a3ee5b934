// Stand-in for the Facebook SDK's FacebookSdk (facebook-core): only the request-code check the login
// screen uses, with the SDK's default callback request-code offset (0xface).
package com.facebook;

public final class FacebookSdk {

    private static final int CALLBACK_OFFSET = 0xface;
    private static final int MAX_REQUEST_CODE_RANGE = 100;

    private FacebookSdk() {
    }

    /**
     * No SDK-initialized check, unlike the SDK.
     */
    public static int getCallbackRequestCodeOffset() {
        return CALLBACK_OFFSET;
    }

    public static boolean isFacebookRequestCode(int requestCode) {
        return requestCode >= CALLBACK_OFFSET && requestCode < CALLBACK_OFFSET + MAX_REQUEST_CODE_RANGE;
    }
}

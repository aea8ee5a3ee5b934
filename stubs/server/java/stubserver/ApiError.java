// Stand-in for the app's server (stubs/server): an error answered in the envelope (errorCode,
// errorMessage) with HTTP 200, or with another HTTP status when one is given.
package stubserver;

final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /** Error codes the app handles by number; the rest are shown as the toast of errorMessage. */
    static final int BAD_REQUEST = 40000;
    static final int NOT_ALLOWED = 40003;
    static final int NOT_FOUND = 40004;
    static final int EMAIL_NOT_MATCHING_PHONE = 60001;
    static final int PHONE_INVALID = 60002;
    static final int CODE_INVALID = 60003;
    static final int ALREADY_REGISTERED = 50002;
    static final int USER_BLOCKED = 10403;
    static final int ORDER_NOT_ALLOWED = 10405;
    static final int COUPON_INVALID = 30002;
    static final int COUPON_USED = 30003;
    static final int PROFILE_BENEFIT = 5006;
    static final int VIDEO_NOT_WATCHED = 70005;
    static final int RECEIPT_REJECTED = 80501;

    final int code;
    final int httpStatus;

    ApiError(int code, String message) {
        this(code, message, 200);
    }

    ApiError(int code, String message, int httpStatus) {
        super(message);
        this.code = code;
        this.httpStatus = httpStatus;
    }
}

package app.error;

/**
 * An error of the SDK, kept with its code for the error report.
 */
public class SdkException extends Exception {
    private final ErrorCode code;

    public SdkException(ErrorCode code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public ErrorCode getCode() {
        return code;
    }
}

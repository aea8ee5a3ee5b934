package app.error;

/**
 * Kinds of SDK errors that are collected for the error report.
 */
public enum ErrorCode {
    GENERAL_SDK_ERROR
}

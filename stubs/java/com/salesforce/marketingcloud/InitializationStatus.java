// Stand-in for the Salesforce Marketing Cloud SDK's InitializationStatus (SDK not reachable): the
// outcome reported to MarketingCloudSdk.init's listener. create() is a plain success.
package com.salesforce.marketingcloud;

public class InitializationStatus {

    public enum Status {
        SUCCESS,
        COMPLETED_WITH_DEGRADED_FUNCTIONALITY,
        FAILED
    }

    private final Status status;
    private final boolean locationsError;
    private final boolean messagingPermissionError;

    private InitializationStatus(Builder builder) {
        this.status = builder.status;
        this.locationsError = builder.locationsError;
        this.messagingPermissionError = builder.messagingPermissionError;
    }

    /** Library-internal in the SDK (reached through internal.InitializationStatusBridge). */
    public static Builder builder() {
        return new Builder();
    }

    /** Library-internal in the SDK (reached through internal.InitializationStatusBridge). */
    public static InitializationStatus create() {
        return builder().build();
    }

    public Status status() {
        return status;
    }

    public boolean isUsable() {
        return status != Status.FAILED;
    }

    public boolean locationsError() {
        return locationsError;
    }

    public boolean messagingPermissionError() {
        return messagingPermissionError;
    }

    public static class Builder {
        private Status status = Status.SUCCESS;
        private boolean locationsError;
        private boolean messagingPermissionError;

        public Builder status(Status status) {
            this.status = status;
            return this;
        }

        public Builder locationsError(boolean error) {
            this.locationsError = error;
            return this;
        }

        public Builder messagingPermissionError(boolean error) {
            this.messagingPermissionError = error;
            return this;
        }

        public InitializationStatus build() {
            return new InitializationStatus(this);
        }
    }
}

// Stand-in for the Salesforce Marketing Cloud SDK's MarketingCloudConfig (SDK not reachable): the
// settings given to MarketingCloudSdk.init, built with its Builder.
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;

import java.util.Objects;

public class MarketingCloudConfig {

    private final String applicationId;
    private final String accessToken;
    private final String marketingCloudServerUrl;
    private final String mid;
    private final boolean analyticsEnabled;
    private final boolean piAnalyticsEnabled;
    private final boolean delayRegistrationUntilContactKeyIsSet;
    private final NotificationCustomizationOptions notificationCustomizationOptions;

    private MarketingCloudConfig(Builder builder) {
        this.applicationId = builder.applicationId;
        this.accessToken = builder.accessToken;
        this.marketingCloudServerUrl = builder.marketingCloudServerUrl;
        this.mid = builder.mid;
        this.analyticsEnabled = builder.analyticsEnabled;
        this.piAnalyticsEnabled = builder.piAnalyticsEnabled;
        this.delayRegistrationUntilContactKeyIsSet = builder.delayRegistrationUntilContactKeyIsSet;
        this.notificationCustomizationOptions = builder.notificationCustomizationOptions;
    }

    public static Builder builder() {
        return new Builder();
    }

    public NotificationCustomizationOptions notificationCustomizationOptions() {
        return notificationCustomizationOptions;
    }

    /** Library-internal in the SDK (reached through internal.ConfigBridge). */
    public boolean _applicationChanged(MarketingCloudConfig other) {
        return !Objects.equals(applicationId, other.applicationId)
                || !Objects.equals(accessToken, other.accessToken)
                || !Objects.equals(marketingCloudServerUrl, other.marketingCloudServerUrl)
                || !Objects.equals(mid, other.mid);
    }

    public static class Builder {
        private String applicationId;
        private String accessToken;
        private String marketingCloudServerUrl;
        private String mid;
        private boolean analyticsEnabled;
        private boolean piAnalyticsEnabled;
        private boolean delayRegistrationUntilContactKeyIsSet;
        private NotificationCustomizationOptions notificationCustomizationOptions;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setMarketingCloudServerUrl(String marketingCloudServerUrl) {
            this.marketingCloudServerUrl = marketingCloudServerUrl;
            return this;
        }

        public Builder setMid(String mid) {
            this.mid = mid;
            return this;
        }

        public Builder setAnalyticsEnabled(boolean analyticsEnabled) {
            this.analyticsEnabled = analyticsEnabled;
            return this;
        }

        public Builder setPiAnalyticsEnabled(boolean piAnalyticsEnabled) {
            this.piAnalyticsEnabled = piAnalyticsEnabled;
            return this;
        }

        public Builder setDelayRegistrationUntilContactKeyIsSet(boolean delay) {
            this.delayRegistrationUntilContactKeyIsSet = delay;
            return this;
        }

        public Builder setNotificationCustomizationOptions(NotificationCustomizationOptions options) {
            this.notificationCustomizationOptions = options;
            return this;
        }

        /** Like the SDK, fails without an application id, access token or server URL. */
        public MarketingCloudConfig build(Context context) {
            if (applicationId == null || accessToken == null || marketingCloudServerUrl == null) {
                throw new IllegalStateException("applicationId, accessToken and marketingCloudServerUrl are required");
            }
            if (notificationCustomizationOptions == null) {
                notificationCustomizationOptions = NotificationCustomizationOptions.create(context.getApplicationInfo().icon);
            }
            return new MarketingCloudConfig(this);
        }
    }
}

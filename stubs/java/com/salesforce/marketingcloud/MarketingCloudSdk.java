// Stand-in for the Salesforce Marketing Cloud SDK's MarketingCloudSdk (the vendor hosts the SDK on
// its own repository, which is not reachable). init builds the SDK at once from the config and
// reports a successful InitializationStatus; requestSdk hands the SDK to the listener right away,
// or when init has run. Nothing is sent to Marketing Cloud: registration and push token stay in
// memory, and Marketing Cloud pushes are shown as notifications by the stand-in managers.
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.notifications.NotificationManager;
import com.salesforce.marketingcloud.registration.RegistrationManager;

import java.util.ArrayList;
import java.util.List;

public class MarketingCloudSdk {

    public interface InitializationListener {
        void complete(InitializationStatus status);
    }

    public interface WhenReadyListener {
        void ready(MarketingCloudSdk sdk);
    }

    private static final Object LOCK = new Object();
    private static MarketingCloudSdk instance;
    private static final List<WhenReadyListener> waiting = new ArrayList<>();

    private final NotificationManager notificationManager;
    private final PushMessageManager pushMessageManager;
    private final RegistrationManager registrationManager;

    private MarketingCloudSdk(Context context, MarketingCloudConfig config) {
        this.notificationManager = new NotificationManager(context, config.notificationCustomizationOptions());
        this.pushMessageManager = new PushMessageManager(notificationManager);
        this.registrationManager = new RegistrationManager();
    }

    public static void init(Context context, MarketingCloudConfig config, InitializationListener listener) {
        List<WhenReadyListener> ready;
        MarketingCloudSdk sdk;
        synchronized (LOCK) {
            if (instance == null) {
                instance = new MarketingCloudSdk(context.getApplicationContext() != null ? context.getApplicationContext() : context, config);
            }
            sdk = instance;
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        if (listener != null) {
            listener.complete(InitializationStatus.create());
        }
        for (WhenReadyListener waitingListener : ready) {
            waitingListener.ready(sdk);
        }
    }

    public static void requestSdk(WhenReadyListener listener) {
        MarketingCloudSdk sdk;
        synchronized (LOCK) {
            sdk = instance;
            if (sdk == null) {
                waiting.add(listener);
                return;
            }
        }
        listener.ready(sdk);
    }

    public PushMessageManager getPushMessageManager() {
        return pushMessageManager;
    }

    public RegistrationManager getRegistrationManager() {
        return registrationManager;
    }
}

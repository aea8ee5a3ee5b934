/*
 * Wraps each bus event in a one-line static call on the default EventBus instance, so callers
 * never build event objects themselves. Sticky posts keep the latest event of their class for
 * subscribers that register later, while plain posts reach only subscribers registered at that
 * moment.
 */
package co.il.cybevel.group.consumers.core;

import android.content.Context;

import co.il.cybevel.group.consumers.entities.busevents.CouponGeneratedEvent;
import co.il.cybevel.group.consumers.entities.busevents.GiftFavToggleEvent;
import co.il.cybevel.group.consumers.entities.busevents.HomePageRefreshEvent;
import co.il.cybevel.group.consumers.entities.busevents.HomePageRefreshNotStickyEvent;
import co.il.cybevel.group.consumers.entities.busevents.LotteryRegisteredEvent;
import co.il.cybevel.group.consumers.entities.busevents.OpenCameraEvent;
import co.il.cybevel.group.consumers.entities.busevents.PurchaseCompleteEvent;
import co.il.cybevel.group.consumers.entities.busevents.ReceiptFileRecapture;
import co.il.cybevel.group.consumers.entities.busevents.SmsResultEvent;
import co.il.cybevel.group.consumers.entities.busevents.UserUpdateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Static helpers that post events on the shared instance from EventBus.getDefault(); some use postSticky and others post,
 * and callers depend on that split.
 */
public class EventPoster {

    public static void postCouponGenerated() {
        EventBus.getDefault().postSticky(new CouponGeneratedEvent());
    }

    public static void postReceiptFileRecapture(Context context, int index) {
        // The index is handed to the event unchanged, and the sticky copy stays available to a
        // screen that registers after the post.
        EventBus.getDefault().postSticky(new ReceiptFileRecapture(index));
    }

    public static void postGiftFavToggle(int giftId, boolean isFav) {
        // A sticky post replaces the previous sticky GiftFavToggleEvent. A subscriber registering
        // late therefore sees only the most recent toggle, not every toggle in order.
        EventBus.getDefault().postSticky(new GiftFavToggleEvent(giftId, isFav));
    }

    public static void postHomePageRefresh() {
        EventBus.getDefault().postSticky(new HomePageRefreshEvent());
    }

    /**
     * Uses post where postHomePageRefresh uses postSticky, so the two refresh events are posted through
     * different calls on the same instance.
     */
    public static void postHomePageRefreshNotSticky() {
        EventBus.getDefault().post(new HomePageRefreshNotStickyEvent());
    }

    public static void postLotteryRegistered() {
        EventBus.getDefault().postSticky(new LotteryRegisteredEvent());
    }

    public static void postOpenCamera() {
        EventBus.getDefault().postSticky(new OpenCameraEvent());
    }

    public static void postPurchaseComplete() {
        // Like the other sticky events, this one stays stored on the bus after delivery until
        // something removes it.
        EventBus.getDefault().postSticky(new PurchaseCompleteEvent());
    }

    public static void postSmsResult(Context context, String smsCode) {
        // This is a plain post, so the code reaches only subscribers registered right now. If none
        // are registered, the result is not kept for later.
        EventBus.getDefault().post(new SmsResultEvent(smsCode));
    }

    public static void postUserUpdate(Context context) {
        // This is also a plain post, so a screen that registers after the user changes misses this
        // notice.
        EventBus.getDefault().post(new UserUpdateEvent());
    }

}

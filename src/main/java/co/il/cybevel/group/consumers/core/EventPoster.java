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

import i.a.a.c_2;

/**
 * Static helpers that post events on the shared instance from c_2.f(); some use t and others q,
 * and callers depend on that split.
 */
public class EventPoster {

    public static void postCouponGenerated() {
        c_2.f().t(new CouponGeneratedEvent());
    }

    /**
     * The context parameter is unused; only the index travels in the event.
     */
    public static void postReceiptFileRecapture(Context context, int index) {
        c_2.f().t(new ReceiptFileRecapture(index));
    }

    public static void postGiftFavToggle(int giftId, boolean isFav) {
        c_2.f().t(new GiftFavToggleEvent(giftId, isFav));
    }

    public static void postHomePageRefresh() {
        c_2.f().t(new HomePageRefreshEvent());
    }

    /**
     * Uses q where postHomePageRefresh uses t, so the two refresh events are posted through
     * different calls on the same instance.
     */
    public static void postHomePageRefreshNotSticky() {
        c_2.f().q(new HomePageRefreshNotStickyEvent());
    }

    public static void postLotteryRegistered() {
        c_2.f().t(new LotteryRegisteredEvent());
    }

    public static void postOpenCamera() {
        c_2.f().t(new OpenCameraEvent());
    }

    public static void postPurchaseComplete() {
        c_2.f().t(new PurchaseCompleteEvent());
    }

    /**
     * The context argument is ignored; only the code is carried in the event.
     */
    public static void postSmsResult(Context context, String smsCode) {
        c_2.f().q(new SmsResultEvent(smsCode));
    }

    public static void postUserUpdate(Context context) {
        c_2.f().q(new UserUpdateEvent());
    }

}

package co.il.cybevel.group.consumers.entities.message;

/**
 * Values of the type field that distinguish message kinds; they are mutable statics, so
 * reassigning one changes every comparison made with it.
 */
public class MessageTypes {
    public static String LOTTERY = "Lottery";
    public static String RECEIPTS = "Receipts";
    public static String GIFT_REQUESTS = "GiftRequest";
    public static String JOIN_NEWSLETTER = "JoinNewsletter";
    public static String GENERAL = "General";
    public static String FAMILY_RESERVATION_REQUEST = "FamilyReservationRequest";
}

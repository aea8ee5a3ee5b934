/*
 * Lists the order status strings Open, InProgress, Close and Cancelled, plus the internal values
 * ReadyForPickup and New.
 */
package co.il.cybevel.group.consumers.entities.gifts;

public class OrderStatusType {
    public static String INPROGRESS             = "InProgress";
    public static String CANCELLED              = "Cancelled";
    public static String CLOSE                  = "Close";
    public static String OPEN                   = "Open";
    public static String INTERNAL_READY_FOR_PICKUP = "ReadyForPickup";

    public static String INTERNAL_STAUTS_NEW        = "New";
}

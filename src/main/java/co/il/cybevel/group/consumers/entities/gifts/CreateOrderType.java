/*
 * Pairs each order type's int code, 0 to 3, with the string name for the same type: GENERAL goes
 * with GENERAL_STRING, GIFT with GIFT_STRING, and so on.
 */
package co.il.cybevel.group.consumers.entities.gifts;

public class CreateOrderType {
    public static int    GENERAL            = 0;
    public static int    GIFT               = 1;
    public static int    CONTRIBUTION       = 2;
    public static int    PICK_UP            = 3;

    public static String GENERAL_STRING     = "General";
    public static String GIFT_STRING        = "Gift";
    public static String CONTRIBUTION_STRING= "Contribution";
    public static String PICK_UP_STRING     = "Pickup";
}

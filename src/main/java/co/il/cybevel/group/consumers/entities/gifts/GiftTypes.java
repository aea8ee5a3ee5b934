/*
 * Gathers the string values that name each gift type, such as the voucher variants and packages.
 */
package co.il.cybevel.group.consumers.entities.gifts;

public final class GiftTypes {
    public static String VOUCHER    = "Voucher";
    public static String VIRTUAL_VOUCHER    = "VirtualVoucher";
    public static String BUYME_VOUCHER = "BuyMeVoucher";
    public static String TAPUZNET   = "TapuzNetVoucher";
    public static String PACKAGE    = "Package";
}

/*
 * Three static String constants naming promotion kinds; they are not declared final.
 */
package co.il.cybevel.group.consumers.entities.feed;

public final class PromotionType {
   public static String GENERIC = "Generic";
   public static String LOTTERY = "Lottery";
   public static String PRODUCT = "Product";
}

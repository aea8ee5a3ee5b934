/*
 * Named string values for quantity units, KG and PC.
 */
package co.il.cybevel.group.consumers.entities.shoppinglist;

public final class QuantityType {
    public static String KG = "KG";
    public static String PC = "PC";
}

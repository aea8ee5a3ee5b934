/*
 * Named string values for the open, in-progress and done states.
 */
package co.il.cybevel.group.consumers.entities.shoppinglist;

public class ShoppingListStatus {
    public static String OPEN = "Open";
    public static String IN_PROGRESS = "InProgress";
    public static String DONE = "Done";
}

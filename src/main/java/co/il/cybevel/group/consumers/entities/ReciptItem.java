/*
 * Declares an empty class with no fields or methods.
 */
package co.il.cybevel.group.consumers.entities;

public class ReciptItem {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package co.il.cybevel.group.consumers.entities.receipt;

public class FieldMarker {
}

/*
 * An empty class with no fields or methods, so instances differ only by type.
 */
package co.il.cybevel.group.consumers.entities.busevents;

public class HomePageRefreshEvent {
}

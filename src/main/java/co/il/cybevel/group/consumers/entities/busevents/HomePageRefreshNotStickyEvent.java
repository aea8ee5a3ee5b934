/*
 * Holds no state, so only the class itself tells one instance from another.
 */
package co.il.cybevel.group.consumers.entities.busevents;

public class HomePageRefreshNotStickyEvent {

}

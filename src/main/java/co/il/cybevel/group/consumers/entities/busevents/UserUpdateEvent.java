/*
 * An empty class with no fields, so an instance carries only its type.
 */
package co.il.cybevel.group.consumers.entities.busevents;

public class UserUpdateEvent {

}

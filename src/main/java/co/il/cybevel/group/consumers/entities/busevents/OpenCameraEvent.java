/*
 * Has no fields or methods, so its type alone carries the meaning.
 */
package co.il.cybevel.group.consumers.entities.busevents;

public class OpenCameraEvent {
}

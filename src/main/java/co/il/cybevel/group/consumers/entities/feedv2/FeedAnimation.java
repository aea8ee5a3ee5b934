/*
 * String codes for box animation kinds: "1" is flip, "0" is push.
 */
package co.il.cybevel.group.consumers.entities.feedv2;

public class FeedAnimation {
    public static String FLIP = "1", PUSH = "0";
}

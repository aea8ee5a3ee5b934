/*
 * Pairs a feed type name with a list of integer elements.
 */
package co.il.cybevel.group.consumers.entities.feedv2;

import java.util.ArrayList;

public class FeedTypeElements {

    String feedTypeName;
    ArrayList<Integer> elements;

    public FeedTypeElements(String name) {

        this.feedTypeName = name;
        // The list starts empty, so getElements never returns null unless setElements is given
        // null.
        elements = new ArrayList<>();
    }

    public String getFeedType() {
        return feedTypeName;
    }

    public void setFeedType(String feedType) {
        this.feedTypeName = feedType;
    }

    /**
     * Returns the live list, so callers can add elements directly.
     */
    public ArrayList<Integer> getElements() {
        return elements;
    }

    public void setElements(ArrayList<Integer> elements) {
        this.elements = elements;
    }
}

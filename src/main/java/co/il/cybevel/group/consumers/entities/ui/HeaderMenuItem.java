/*
 * Holds a header menu entry's title with an int resource id and an int color id. They are filled
 * either by the three-argument constructor or by the no-argument constructor followed by the
 * setters.
 */
package co.il.cybevel.group.consumers.entities.ui;

public class HeaderMenuItem {

    private String title;
    private int resourceId, colorId;

    /**
     * Leaves title null and both ids at zero until the setters run.
     */
    public HeaderMenuItem() {
    }


    public int getColorId() {
        return colorId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public HeaderMenuItem(String title, int resourceId, int colorId) {
        this.title = title;
        this.resourceId = resourceId;
        this.colorId = colorId;

    }
}

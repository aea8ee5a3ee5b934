/*
 * Read-only carrier for a help entry: the constructor stores content, a resource id and a color
 * id, and the class has getters but no setters, so those values stay as constructed.
 */
package co.il.cybevel.group.consumers.entities.ui;

public class HelpContent {
    private String title;
    private String content;
    private int resourceId;
    private int colorId;

    public HelpContent(String content, int resourceId, int colorId) {
        this.content = content;
        this.resourceId = resourceId;
        this.colorId = colorId;
    }

    public int getColorId() {
        return colorId;
    }

    public String getContent() {
        return content;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Describes one menu row by id, title, drawable resource id and color id, plus a view gravity and
 * an arrow flag that callers read through getters. Every field can be changed later through its
 * setter.
 */
package co.il.cybevel.group.consumers.entities.ui;

import androidx.annotation.DrawableRes;

public class MenuItem {
    private int id, resourceId, colorId;
    private String title;

    /**
     * Stays 5 unless the five-argument constructor or setViewGravity replaces it.
     */
    private int viewGravity = 5;
    private boolean enableArrow = false;

    public MenuItem(int id, String title, int resourceId, int colorId, int viewGravity) {
        // Chains to the four-argument constructor first, then overwrites the default gravity.
        this(id, title, resourceId, colorId);
        this.viewGravity = viewGravity;
    }

    public int getColorId() {
        return colorId;
    }

    public int getId() {
        return id;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getTitle() {
        return title;
    }

    public int getViewGravity() {
        return viewGravity;
    }

    public boolean isEnableArrow() {
        return enableArrow;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public void setEnableArrow(boolean enableArrow) {
        this.enableArrow = enableArrow;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewGravity(int viewGravity) {
        this.viewGravity = viewGravity;
    }

    public MenuItem(int id, String title, @DrawableRes int resourceId, int colorId) {
        this.title = title;
        this.resourceId = resourceId;
        this.colorId = colorId;
        this.id = id;
    }
}

/*
 * Describes one profile list entry by id, title and drawable resource id, with optional extras: an
 * orange-icon flag, a left text, additional info and a content description. Three of the four
 * constructors chain to the three-argument one, and each of those two overloads adds one group of
 * extras.
 */
package co.il.cybevel.group.consumers.entities.ui;

import androidx.annotation.DrawableRes;

public class MyProfileItem {
    private int id;
    private int resourceId;
    private String title;
    private boolean isOrangeIcon;
    private String leftText;
    /**
     * Set only through setAdditonalInfo; no constructor fills it.
     */
    private String additonalInfo;

    /**
     * Starts as an empty string and has no setter, so only the constructor that takes it replaces
     * the value.
     */
    private String contentDescription = "";

    public MyProfileItem(int id, String title, @DrawableRes int resourceId) {
        this.id = id;
        this.title = title;
        this.resourceId = resourceId;
    }

    public MyProfileItem(int id, String title, @DrawableRes int resourceId, String contentDescription) {
        this(id, title, resourceId);
        this.contentDescription = contentDescription;
    }

    /**
     * The only way to set leftText, since the class has no setter for it.
     */
    public MyProfileItem(int id, String title, @DrawableRes int resourceId, boolean isOrangeIcon, String leftText) {
        this(id, title, resourceId);
        this.isOrangeIcon = isOrangeIcon;
        this.leftText = leftText;
    }

    /**
     * Does not chain, so id stays 0 and the optional fields keep their defaults.
     */
    public MyProfileItem(String title, int resourceId) {
        this.title = title;
        this.resourceId = resourceId;
    }

    public String getAdditonalInfo() {
        return additonalInfo;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public int getId() {
        return id;
    }

    public String getLeftText() {
        return leftText;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOrangeIcon() {
        return isOrangeIcon;
    }

    public void setAdditonalInfo(String additonalInfo) {
        this.additonalInfo = additonalInfo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrangeIcon(boolean orangeIcon) {
        isOrangeIcon = orangeIcon;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}

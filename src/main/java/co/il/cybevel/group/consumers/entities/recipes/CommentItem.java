package co.il.cybevel.group.consumers.entities.recipes;

import com.google.gson.annotations.Expose;

/**
 * A user's rating of a recipe, with the comment, the date and the user's picture.
 */
public class CommentItem {
    @Expose
    private String userName;
    @Expose
    private String imageURL;
    /**
     * A boxed Double, so a comment with no rating gives null, not zero.
     */
    @Expose
    private Double rating;
    @Expose
    private String comment;
    /**
     * Kept as the server's string; it is not parsed here.
     */
    @Expose
    private String dateCreated;

    public String getComment() {
        return comment;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getImageURL() {
        return imageURL;
    }

    public Double getRating() {
        return rating;
    }

    public String getUserName() {
        return userName;
    }
}

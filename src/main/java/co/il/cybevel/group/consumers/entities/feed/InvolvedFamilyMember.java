/*
 * Gson-mapped member with a boxed id, a name and an image URL. The accessors are spelled
 * getImageURL and setImageURL, while the field, and therefore its JSON key, is imageUrl.
 */
package co.il.cybevel.group.consumers.entities.feed;

import com.google.gson.annotations.Expose;

public class InvolvedFamilyMember {

    @Expose
    private String imageUrl;
    @Expose
    private Integer id;
    @Expose
    private String name;

    public Integer getId() {
        return id;
    }

    public String getImageURL() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }


    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageURL(String imageURL) {
        this.imageUrl = imageURL;
    }

    public void setName(String name) {
        this.name = name;
    }

}

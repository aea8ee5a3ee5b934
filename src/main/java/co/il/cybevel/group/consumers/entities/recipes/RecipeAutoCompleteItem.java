package co.il.cybevel.group.consumers.entities.recipes;

import com.google.gson.annotations.Expose;

/**
 * A suggestion of the recipe search (recipes/autoComplete): its type ("Receipe" opens that recipe
 * by objectId), the text shown and searched for, and the id of the object it names.
 */
public class RecipeAutoCompleteItem {
    /**
     * Compared as the server spells it; "Receipe" is the value that opens a recipe.
     */
    @Expose
    private String type;
    @Expose
    private String value;
    @Expose
    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

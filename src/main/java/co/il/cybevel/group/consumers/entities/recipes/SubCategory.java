package co.il.cybevel.group.consumers.entities.recipes;

import com.google.gson.annotations.Expose;

/**
 * An option of a recipe filter category (or a recipe property); selected marks the options the
 * user picked and is never sent.
 */
public class SubCategory {
    @Expose
    private Integer id;
    @Expose
    private String name;
    /**
     * Transient, so Gson neither writes it nor reads it; a freshly parsed option always starts
     * unselected.
     */
    private transient boolean selected;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

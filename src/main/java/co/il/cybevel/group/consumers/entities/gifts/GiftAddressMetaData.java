/*
 * Carries two lists of key-value options, genders and types, that Gson fills from JSON; a list
 * stays null when its key is absent.
 */
package co.il.cybevel.group.consumers.entities.gifts;

import com.google.gson.annotations.Expose;

import co.il.cybevel.group.consumers.entities.KeyValuePair;

import java.util.ArrayList;

public class GiftAddressMetaData {
    @Expose
    private ArrayList<KeyValuePair> genders;
    @Expose
    private ArrayList<KeyValuePair> types;

    public ArrayList<KeyValuePair> getGenders() {
        return genders;
    }

    public ArrayList<KeyValuePair> getTypes() {
        return types;
    }

    public void setGenders(ArrayList<KeyValuePair> genders) {
        this.genders = genders;
    }

    public void setTypes(ArrayList<KeyValuePair> types) {
        this.types = types;
    }
}

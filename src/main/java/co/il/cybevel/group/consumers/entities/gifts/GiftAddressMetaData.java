package co.il.cybevel.group.consumers.entities.gifts;

import c.g.e.z.a_2;

import co.il.cybevel.group.consumers.entities.KeyValuePair;

import java.util.ArrayList;

/**
 * Not Parcelable. Both lists are null until they are set or filled from data.
 */
public class GiftAddressMetaData {
    @a_2
    private ArrayList<KeyValuePair> genders;
    @a_2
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

/*
 * Holds three Gson-mapped option lists of KeyValuePair for editing a user, each read and replaced
 * whole through its getter and setter.
 */
package co.il.cybevel.group.consumers.entities.user;

import com.google.gson.annotations.Expose;

import co.il.cybevel.group.consumers.entities.KeyValuePair;

import java.util.ArrayList;

public class UserEditMetaData {
    /**
     * No initializer, so a list absent from the JSON stays null.
     */
    @Expose
    private ArrayList<KeyValuePair> genderOptions;
    @Expose
    private ArrayList<KeyValuePair> numOfKidsOptions;
    @Expose
    private ArrayList<KeyValuePair> favoriteBuyingPlaces;

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object.
     */
    public ArrayList<KeyValuePair> getFavoriteBuyingPlaces() {
        return favoriteBuyingPlaces;
    }


    public ArrayList<KeyValuePair> getGenderOptions() {
        return genderOptions;
    }

    public ArrayList<KeyValuePair> getNumOfKidsOptions() {
        return numOfKidsOptions;
    }

    public void setFavoriteBuyingPlaces(ArrayList<KeyValuePair> favoriteBuyingPlaces) {
        this.favoriteBuyingPlaces = favoriteBuyingPlaces;
    }

    public void setGenderOptions(ArrayList<KeyValuePair> genderOptions) {
        this.genderOptions = genderOptions;
    }

    public void setNumOfKidsOptions(ArrayList<KeyValuePair> numOfKidsOptions) {
        this.numOfKidsOptions = numOfKidsOptions;
    }
}

/*
 * Holds a user's extra profile details as Gson-mapped fields: birth date, address parts, a default
 * network, a gender code and the birth years of the user's kids.
 */
package co.il.cybevel.group.consumers.entities.user;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class UserMoreDetails {

    @Expose
    private String birthDate;
    @Expose
    private String city;
    @Expose
    private String defaultNetwork;
    /**
     * A boxed Integer, so an absent gender stays null rather than 0.
     */
    @Expose
    private Integer gender;
    @Expose
    private String houseNumber;
    @Expose
    private String street;
    /**
     * A new instance starts with an empty list, so the getter returns non-null until
     * setKidsBirthYears stores something else, which may be null.
     */
    @Expose
    private List<Integer> kidsBirthYears = new ArrayList<>();

    public String getBirthDate() {
        return birthDate;
    }

    public String getCity() {
        return city;
    }

    public String getDefaultNetwork() {
        return defaultNetwork;
    }

    public Integer getGender() {
        return gender;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    /**
     * Returns the live list, so adding years through it changes this object.
     */
    public List<Integer> getKidsBirthYears() {
        return kidsBirthYears;
    }

    public String getStreet() {
        return street;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDefaultNetwork(String defaultNetwork) {
        this.defaultNetwork = defaultNetwork;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setKidsBirthYears(List<Integer> kidsBirthYears) {
        this.kidsBirthYears = kidsBirthYears;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}

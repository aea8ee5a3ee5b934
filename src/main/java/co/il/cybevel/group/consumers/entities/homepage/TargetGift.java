/*
 * Describes a gift: its id, name, required points, the user's points and a time-to-live text, all
 * read from JSON. calculateAndSaveExpirationTime turns the ttl into an absolute expiry in
 * expireTime, which getExpireTime then returns. Until that method runs, expireTime stays 0.
 */
package co.il.cybevel.group.consumers.entities.homepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.bundle.util.StringUtils;

import java.util.Calendar;

public class TargetGift {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("points")
    private int points;

    @Expose
    @SerializedName("ttl")
    private String ttl;

    @Expose
    @SerializedName("userPoints")
    private int userPoints;


    private long expireTime;

    public void calculateAndSaveExpirationTime() {

        // ttl is read as whole minutes. Empty text gives 0, and non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        int ttlMinutes = StringUtils.isNotEmpty(ttl)? Integer.parseInt(ttl): 0;

        Calendar calculateDate = Calendar.getInstance();

        // For example, a ttl of 90 read at 10:00 moves the calendar to 11:30 and stores that
        // instant.
        calculateDate.add(Calendar.MINUTE, ttlMinutes);
        expireTime = calculateDate.getTime().getTime();

    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }

    public String getTtl() {
        return ttl;
    }

    public int getUserPoints() {
        return userPoints;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    public void setUserPoints(int userPoints) {
        this.userPoints = userPoints;
    }

}

/*
 * Gson model of one receipt's details: its id, date-time text, image, point figures, a limit flag
 * and the list of product rows. Each field carries @Expose and maps by its own name.
 */
package co.il.cybevel.group.consumers.entities;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class ReciptDetails {
    @Expose
    private int calculatedPoints;

    /**
     * creditPoints and totalPoints are Integers and read as null when absent. calculatedPoints is
     * an int and reads as 0.
     */
    @Expose
    private Integer creditPoints;

    /**
     * Kept as the raw string from the JSON, not parsed.
     */
    @Expose
    private String dateAndTime;

    @Expose
    private Integer id;

    @Expose
    private String imageUrl;

    @Expose
    private boolean pointsLimitExceeded;

    public List<ReciptDetailsRow> getRows() {
        return rows;
    }

    public void setRows(List<ReciptDetailsRow> rows) {
        this.rows = rows;
    }

    /**
     * Starts as an empty list, so getRows returns an empty list rather than null when the JSON has
     * no rows key.
     */
    @Expose
    private List<ReciptDetailsRow> rows = new ArrayList<>();

    @Expose
    private Integer totalPoints;

    public int getCalculatedPoints() {
        return calculatedPoints;
    }

    public Integer getCreditPoints() {
        return creditPoints;
    }

    public String getDateAndTime() {
        return dateAndTime;
    }

    public Integer getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }


    public Integer getTotalPoints() {
        return totalPoints;
    }

    public void setCalculatedPoints(int calculatedPoints) {
        this.calculatedPoints = calculatedPoints;
    }

    public void setCreditPoints(Integer creditPoints) {
        this.creditPoints = creditPoints;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTotalPoints(Integer totalPoints) {
        this.totalPoints = totalPoints;
    }

    public boolean isPointsLimitExceeded() {
        return pointsLimitExceeded;
    }

    public void setPointsLimitExceeded(boolean pointsLimitExceeded) {
        this.pointsLimitExceeded = pointsLimitExceeded;
    }
}

/*
 * Gson model of one receipt in the history list. It carries the server fields: id, date string,
 * points, user, network, image and calculated points with a limit flag. It adds two fields for
 * display, isCurrentMonth and monthTitle. getDateObject converts the stored date string on
 * request.
 */
package co.il.cybevel.group.consumers.entities;

import com.google.gson.annotations.Expose;
import app.bundle.DateFormatUtils;

import java.util.Date;

public class HistoryReceiptItem {

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        isCurrentMonth = currentMonth;
    }

    private boolean isCurrentMonth;

    public String getMonthTitle() {
        return monthTitle;
    }

    public void setMonthTitle(String monthTitle) {
        this.monthTitle = monthTitle;
    }

    private String monthTitle;

    public Integer getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    /**
     * Calls DateFormatUtils.parse again on each call; nothing is cached, so callers in loops pay
     * the parsing cost every time.
     */
    public Date getDateObject() {

        return DateFormatUtils.parse(this.date);
    }

    public Integer getPoints() {
        return points;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCalculatedPoints(int calculatedPoints) {
        this.calculatedPoints = calculatedPoints;
    }

    public void setPointsLimitExceeded(boolean pointsLimitExceeded) {
        this.pointsLimitExceeded = pointsLimitExceeded;
    }

    public int getCalculatedPoints() {
        return calculatedPoints;
    }

    public boolean isPointsLimitExceeded() {
        return pointsLimitExceeded;
    }

    @Expose
    private Integer id;

    @Expose
    private String date;

    /**
     * Nullable Integer, unlike calculatedPoints, which is an int that defaults to 0.
     */
    @Expose
    private Integer points;

    @Expose
    private Integer userId;

    @Expose
    private String networkName;

    @Expose
    private String imageUrl;

    @Expose
    private int calculatedPoints;

    /**
     * Defaults to false when the JSON omits it.
     */
    @Expose
    private boolean pointsLimitExceeded;

}

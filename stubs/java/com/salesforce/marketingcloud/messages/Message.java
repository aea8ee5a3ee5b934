// Stand-in for the Salesforce Marketing Cloud SDK's Message (SDK not reachable): a geofence or beacon
// message with its show bookkeeping. The underscore members are library-internal in the SDK
// (reached through internal.MessageBridge).
package com.salesforce.marketingcloud.messages;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Message {

    private final String id;
    private final String title;
    private final String alert;
    private final String url;
    private final Map<String, String> customKeys;

    private int notificationId = -1;
    private int showCount;
    private int periodShowCount;
    private Date lastShownDate;
    private Date nextAllowedShow;

    public Message(String id, String title, String alert, String url, Map<String, String> customKeys) {
        this.id = id;
        this.title = title;
        this.alert = alert;
        this.url = url;
        this.customKeys = customKeys != null
                ? Collections.unmodifiableMap(new HashMap<>(customKeys))
                : Collections.<String, String>emptyMap();
    }

    public String id() {
        return id;
    }

    public String title() {
        return title;
    }

    public String alert() {
        return alert;
    }

    public String url() {
        return url;
    }

    public Map<String, String> customKeys() {
        return customKeys;
    }

    public void _notificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public int _notificationId() {
        return notificationId;
    }

    public void _showCount(int showCount) {
        this.showCount = showCount;
    }

    public int _showCount() {
        return showCount;
    }

    public void _periodShowCount(int periodShowCount) {
        this.periodShowCount = periodShowCount;
    }

    public int _periodShowCount() {
        return periodShowCount;
    }

    public void _lastShownDate(Date lastShownDate) {
        this.lastShownDate = lastShownDate;
    }

    public Date _lastShownDate() {
        return lastShownDate;
    }

    public void _nextAllowedShow(Date nextAllowedShow) {
        this.nextAllowedShow = nextAllowedShow;
    }

    public Date _nextAllowedShow() {
        return nextAllowedShow;
    }
}

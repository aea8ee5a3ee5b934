/*
 * Decides whether one kind of profile data differs between two UserProfile snapshots, and whether
 * a timestamp has passed a time-to-live. hasChanged picks a comparison for each DataComponent. The
 * account and app data checks hash the other profile's values with the configured hash method so
 * that they can match the current profile's stored values.
 */
package app.device;

import velreza.sdk.config.DataComponent;
import velreza.sdk.config.SdkConfiguration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ProfileComparator {
    private UserProfile current;
    private UserProfile other;
    private long timestamp;
    private SdkConfiguration config;

    /**
     * Passing a null timestamp throws NullPointerException when it is unboxed into the long field.
     */
    public ProfileComparator(UserProfile current, UserProfile other, Long timestamp, SdkConfiguration cfg) {
        this.current = current;
        this.other = other;
        this.timestamp = timestamp;
        this.config = cfg;
    }

    /**
     * Sizes are compared on the lists but membership on a set, so duplicates count once. Only
     * other's values are hashed before lookup, so a match needs current to hold hashed values.
     */
    private boolean sameAccounts() throws Exception {
        ArrayList<Property> currentAccs = current.getDeviceInfo().getAccounts();
        ArrayList<Property> otherAccs = other.getDeviceInfo().getAccounts();
        Set<String> hashedCurrent = new HashSet<>();

        if (otherAccs.size() != currentAccs.size()) {
            return false;
        } else {
            for (Property value : currentAccs)
                hashedCurrent.add(value.getValue());

            for (Property otherValue : otherAccs) {
                if (!hashedCurrent.contains(config.getHashMethod().hash(otherValue.getValue()))) return false;
            }
            return true;
        }
    }

    /**
     * Equal sizes plus every current key being found in other mean both maps have the same keys.
     * Only for PII keys is other's value hashed before equals.
     */
    private boolean sameAppData() throws Exception {
        Map<String, String> currMap = current.getApplicationInfo();
        Map<String, String> otherMap = other.getApplicationInfo();
        if (currMap.size() != otherMap.size()) return false;
        Iterator<String> iter = currMap.keySet().iterator();

        while (iter.hasNext()) {
            String key = iter.next();
            if (!otherMap.containsKey(key)) return false;
            String val2 = otherMap.get(key);
            if (config.getPiiFields().contains(key)) val2 = config.getHashMethod().hash(val2);
            if (!currMap.get(key).equals(val2)) return false;
        }

        return true;
    }

    /**
     * Same size-then-membership test as sameAccounts but without hashing, so application names
     * must match exactly.
     */
    private boolean sameApplications() {
        ArrayList<String> currentApps = current.getDeviceInfo().getApplications();
        ArrayList<String> otherApps = other.getDeviceInfo().getApplications();
        Set<String> hashedCurrent = new HashSet<>();

        if (otherApps.size() != currentApps.size()) {
            return false;
        } else {
            hashedCurrent.addAll(otherApps);
            for (String current : currentApps) {
                if (!hashedCurrent.contains(current)) return false;
            }
            return true;
        }
    }

    /**
     * A null location or network name in other reports no change, and so do both phone fields
     * being null there. A DataComponent not handled in the switch falls through to true.
     */
    public boolean hasChanged(DataComponent type) throws Exception {
        switch (type) {
            case location:
                if (other.getDeviceInfo().getLocation() == null) return false;
                return !other.getDeviceInfo().getLocation()
                        .equals(current.getDeviceInfo().getLocation());
            case phone:
                if (other.getDeviceInfo().getPhoneType() == null &&
                        other.getDeviceInfo().getCountryCode() == null) return false;
                // Either field alone being null on the stored side is compared as a null value.
                return !Objects.equals(other.getDeviceInfo().getPhoneType(),
                        current.getDeviceInfo().getPhoneType())
                        || !Objects.equals(other.getDeviceInfo().getCountryCode(),
                        current.getDeviceInfo().getCountryCode());
            case account:
                return !sameAccounts();
            case network:
                if (other.getDeviceInfo().getNetworkName() == null) return false;
                return !other.getDeviceInfo().getNetworkName()
                        .equals(current.getDeviceInfo().getNetworkName());
            case app_data:
                return !sameAppData();
            case applications:
                return !sameApplications();
        }
        return true;
    }

    /**
     * Example: timestamp 1000, now 6000 and ttl "5000" give 5000 > 5000, so not expired.
     * Non-numeric ttl text throws NumberFormatException.
     */
    public boolean isExpired(String ttlMillis) {
        long now = System.currentTimeMillis();
        return now - timestamp > Long.valueOf(ttlMillis);
    }
}

package app.device;

/**
 * Source of collected profile data. Every method may throw, so callers must handle failures.
 */
public interface Identifiable {
    /**
     * How many profiles sets of information was collected
     *
     * @return profiles' sets count
     */
    int getCount() throws Exception;

    /**
     * Tells whether current base is active and can be checked
     *
     * @return true is base active
     */
    boolean isActive() throws Exception;

    /**
     * Returns base independent id
     *
     * @return base id
     */
    String getId() throws Exception;

}

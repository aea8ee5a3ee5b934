package velreza.sdk;

/**
 * These strings name stored preference entries. Editing one, spelling included, orphans the values
 * already saved under the old name.
 */
public class PrefKeys {
    public static final String PREFS_NAME = "VelrezaSharePref";

    public static final String PREVIOUS_CALL = "PerviousCall";
    public static final String CONFIGURATION = "Configuration";
    public static final String LAST_CONFIG_UPDATE = "LastConfigUpdate";
    public static final String LAST_TIME_SEND_DATA = "LastTimeSendData";
}

/*
 * Constant names for the camera flow's preferences file and session key.
 */
package co.il.cybevel.group.consumers.activities.receipt.cam2;

public class CameraPrefsKeys {
    public static final String SESSION_ID_KEY = "sessionId";
    public static final String PREFS_NAME = "camera_v2";

}

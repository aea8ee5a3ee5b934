/*
 * Shared string keys: the broadcast action sent after a token is registered, preference keys for
 * the saved token and its user, and an extra that forces re-registration.
 */
package co.il.cybevel.group.consumers.fcm;

public class FcmConstants {

    public static final String REGISTRATION_COMPLETE = "fcm_registrationComplete";

    public static final String REGISTRATION_ID = "registration_id";
    public static final String REGISTRATION_UID = "registration_uid";

    public static final String REGISTRATION_FORCE = "registration_force";

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}

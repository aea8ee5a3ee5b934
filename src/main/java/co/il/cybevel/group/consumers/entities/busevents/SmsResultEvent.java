package co.il.cybevel.group.consumers.entities.busevents;

/**
 * Posted when the SMS retriever reads a verification code; carries only the code.
 */
public class SmsResultEvent {
    private final String smsCode;

    public SmsResultEvent(String smsCode) {
        // Stored as received, with no format check.
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}

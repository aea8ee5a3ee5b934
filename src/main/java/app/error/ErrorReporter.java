package app.error;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the errors of one SDK run for one API key; DataSendTask.reportError reports them at the
 * end of the run.
 */
public class ErrorReporter {
    private final String apiKey;
    private final List<SdkException> errors = new ArrayList<>();

    public ErrorReporter(String apiKey) {
        this.apiKey = apiKey;
    }

    public void addError(SdkException error) {
        errors.add(error);
    }

    public List<SdkException> getErrors() {
        return errors;
    }

    public String getApiKey() {
        return apiKey;
    }
}

package app.device;

import android.content.Context;
import android.provider.Settings;

/**
 * The default tracker: the device's id. The advertising-id client of Play services is not among
 * the app's libraries, so the id is the device's ANDROID_ID; ad tracking counts as allowed (active)
 * unless the system setting "limit_ad_tracking" is on.
 */
public class AndroidAdIdProvider implements Identifiable {
    private final Context context;

    public AndroidAdIdProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public int getCount() {
        return getId() == null ? 0 : 1;
    }

    @Override
    public boolean isActive() {
        return Settings.Secure.getInt(context.getContentResolver(), "limit_ad_tracking", 0) == 0;
    }

    @Override
    public String getId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import velreza.sdk.SendDecision;
import velreza.sdk.config.DataComponent;
import velreza.sdk.config.SdkConfiguration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceProfileTest {
    private static final String EMAIL_SHA256 = "d648b243a3e817eaa3309e00e183483f2867baadf522099f0c2121770536b25a";

    private static SdkConfiguration config(String components) throws Exception {
        return SdkConfiguration.fromJson(new JSONObject("{rtdEndPoint: 'https://t.example/rtd', hashMethod: SHA256,"
                + " piiFields: ['email'], dataComponents: " + components + "}"));
    }

    private static UserProfile profile(SdkConfiguration config, String network) {
        UserProfile p = new UserProfile(config);
        p.setApiKey("MTJ8MzQ1"); // Base64 of "12|345"
        UserIds ids = new UserIds();
        ids.setXl8Id("ad-1");
        ids.setOptOut(false);
        p.setIds(ids);
        p.getDeviceInfo().setNetworkName(network);
        p.getApplicationInfo().put("email", "a@b.c");
        return p;
    }

    @Test
    public void profileSerialisesWithHashedPiiAndReadsBack() throws Exception {
        SdkConfiguration config = config("{}");
        String text = profile(config, "Cellcom").toJson(false);
        JSONObject json = new JSONObject(text);
        assertEquals("12", json.getString("p"));
        assertEquals("345", json.getString("g"));
        assertEquals("Cellcom", json.getJSONObject("deviceInfo").getString("networkName"));
        assertEquals(EMAIL_SHA256, json.getJSONObject("applicationInfo").getString("email"));
        // read back, it is not hashed twice
        assertEquals(text, UserProfile.fromJson(text, config).toJson(false));
    }

    @Test
    public void changedProfileIsSeenAsChanged() throws Exception {
        SdkConfiguration config = config("{}");
        UserProfile stored = UserProfile.fromJson(profile(config, "Cellcom").toJson(false), config);
        long now = System.currentTimeMillis();
        assertFalse(new ProfileComparator(stored, profile(config, "Cellcom"), now, config).hasChanged(DataComponent.network));
        assertFalse(new ProfileComparator(stored, profile(config, "Cellcom"), now, config).hasChanged(DataComponent.app_data));
        assertTrue(new ProfileComparator(stored, profile(config, "Partner"), now, config).hasChanged(DataComponent.network));
        UserProfile otherEmail = profile(config, "Cellcom");
        otherEmail.getApplicationInfo().put("email", "x@b.c");
        assertTrue(new ProfileComparator(stored, otherEmail, now, config).hasChanged(DataComponent.app_data));
    }

    @Test
    public void sendDecisionFollowsItsRule() throws Exception {
        SdkConfiguration onChange = config("{network: 'ON_CHANGE'}");
        UserProfile stored = UserProfile.fromJson(profile(onChange, "Cellcom").toJson(false), onChange);
        String now = String.valueOf(System.currentTimeMillis());
        String hourAgo = String.valueOf(System.currentTimeMillis() - 3_600_000);
        assertFalse(SendDecision.evaluate(stored, profile(onChange, "Cellcom"), onChange, now));
        assertTrue(SendDecision.evaluate(stored, profile(onChange, "Partner"), onChange, now));

        SdkConfiguration both = config("{network: 'ON_CHANGE and TIME_PERIOD(60000)'}");
        assertFalse(SendDecision.evaluate(stored, profile(both, "Partner"), both, now));
        assertTrue(SendDecision.evaluate(stored, profile(both, "Partner"), both, hourAgo));
        assertFalse(SendDecision.evaluate(stored, profile(both, "Cellcom"), both, hourAgo));
    }
}

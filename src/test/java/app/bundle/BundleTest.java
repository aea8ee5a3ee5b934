package app.bundle;

import static app.bundle.BundleKtKt.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BundleTest {
    @Test
    public void bundleBuiltFromPairsHoldsEachValue() {
        Bundle inner = new Bundle();
        Bundle b = bundleOfPairs(withInt("id", 7), withString("name", "gift"), withBoolean("on", true),
                withLong("at", 5L), withIntArray("ids", new int[]{1, 2}), withBundle("inner", inner),
                withNullString("gone", null), withInt("id", 8));
        assertEquals(7, b.size());
        assertEquals(8, b.getInt("id")); // a later entry with the same key wins
        assertEquals("gift", b.getString("name"));
        assertTrue(b.getBoolean("on"));
        assertEquals(5L, b.getLong("at"));
        assertArrayEquals(new int[]{1, 2}, b.getIntArray("ids"));
        assertEquals(inner, b.getBundle("inner"));
        assertTrue(b.containsKey("gone"));
        assertNull(b.getString("gone"));
    }
}

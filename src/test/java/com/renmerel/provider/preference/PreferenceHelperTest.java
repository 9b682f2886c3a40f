/*
 * Checks that strings, ints and floats written through PreferenceHelper read back unchanged, how a
 * missing key answers with each default, and that SingleValueCursor reports its float value as a
 * double.
 */
package com.renmerel.provider.preference;

import static org.junit.Assert.assertEquals;

import com.bravatro.dragon.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    @Test
    public void valuesRoundTripThroughTheProvider() {
        // Values are stored and read while the test application is App.
        assertEquals(App.class, RuntimeEnvironment.getApplication().getClass());

        PreferenceHelper.putString("login", "{\"uid\":7}");
        PreferenceHelper.putInt("count", 3);
        PreferenceHelper.putFloat("rate", 1.5f);

        assertEquals("{\"uid\":7}", PreferenceHelper.getString("login", ""));
        assertEquals(3, PreferenceHelper.getInt("count", 0));
        assertEquals(1.5f, PreferenceHelper.getFloat("rate", 0f), 0f);
        assertEquals("none", PreferenceHelper.getString("missing", "none"));
        // A null default comes back as an empty string.
        assertEquals("", PreferenceHelper.getString("missing", null));
        // 1.5 is exact both as a float and as a double, so a delta of 0 holds.
        assertEquals(1.5, new SingleValueCursor("rate", 1.5f).getDouble(0), 0);
    }
}

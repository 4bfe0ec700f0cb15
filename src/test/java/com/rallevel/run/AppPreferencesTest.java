/*
 * Checks that semester limits are stored under separate boy and girl keys, and that the limit
 * getters pick one set by the stored sex value.
 */
package com.rallevel.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;

public class AppPreferencesTest extends TestHost {

    /**
     * Reads the four limit getters from the shared singleton, so the result follows whatever sex
     * was saved last.
     */
    private static void assertLimits(int minLength, int maxValidLength, int minSpeed, int maxSpeed) {
        AppPreferences prefs = AppPreferences.getInstance();
        assertEquals(minLength, prefs.getMinLength());
        assertEquals(maxValidLength, prefs.getMaxValidLength());
        assertEquals(minSpeed, prefs.getMinSpeed());
        assertEquals(maxSpeed, prefs.getMaxSpeed());
    }

    /**
     * Saves a logged-in user whose only varying field is sex, the value the limit getters branch
     * on.
     */
    private static void setSex(String sex) {
        AppPreferences.getInstance().saveUserInfo(1, 1, "20240001", "100001", "张伟", sex, "计算机2401");
    }

    @Test
    public void limitsAreStoredPerKeyAndReadBySex() {
        AppPreferences prefs = AppPreferences.getInstance();
        // All ten values differ, so a getter that reads the wrong key is caught. The first two are
        // the per-sex counts, then min length, max valid length, min speed and max speed for boys,
        // then the same four for girls.
        prefs.saveSemesterSettings(31, 32, 2001, 3001, 181, 601, 1501, 2501, 211, 661);
        // Reading the raw preferences file pins the key names themselves, not just the
        // save-and-get round trip.
        SharedPreferences stored = app.getSharedPreferences("Pref_Name_Data", 0);
        assertEquals(31, stored.getInt("Key_SemesterTotalCountBoy", 0));
        assertEquals(32, stored.getInt("Key_SemesterTotalCountGirl", 0));

        // Not logged in (no sex stored) reads the boy limits, as does "1"; only "0" is a girl.
        assertFalse(prefs.isGirl());
        assertLimits(2001, 3001, 181, 601);
        setSex("1");
        assertFalse(prefs.isGirl());
        assertLimits(2001, 3001, 181, 601);
        setSex("0");
        assertTrue(prefs.isGirl());
        assertLimits(1501, 2501, 211, 661);
    }
}

/*
 * Checks a_2.a as a null guard: a non-null object returns true and logs nothing, while null
 * returns false and appends exactly the given message to IronLog.API.errors.
 */
package com.ironsource.mediationsdk.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.logger.IronLog;

import org.junit.Test;

public class A2Test {

    @Test
    public void nullIsLoggedAndRefused() {
        // Sizes are compared because the list may already hold earlier entries.
        int logged = IronLog.API.errors.size();
        assertTrue(a_2.a(new Object(), "present"));
        assertEquals(logged, IronLog.API.errors.size());
        assertFalse(a_2.a(null, "listener missing"));
        assertEquals("listener missing", IronLog.API.errors.get(IronLog.API.errors.size() - 1));
        assertEquals(logged + 1, IronLog.API.errors.size());
    }
}

/*
 * Checks that Deps.getProperty returns the given default, typed like it, while the system property
 * is unset, and parses a set value into that type.
 */
package com.garrafen.jdsystemdeps;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class DepsTest {
    @Test
    public void getPropertyReadsSystemPropertiesWithEachTypesDefault() {
        assertEquals("d", Deps.getProperty("persist.sys.jd.test", "d"));
        assertEquals(7, Deps.getProperty("persist.sys.jd.test", 7));
        assertEquals(Boolean.TRUE, Deps.getProperty("persist.sys.jd.test", Boolean.TRUE));

        // ShadowSystemProperties sets the property: "12" reads as the string "12" and the int 12,
        // "false" as Boolean.FALSE.
        ShadowSystemProperties.override("persist.sys.jd.test", "12");
        assertEquals("12", Deps.getProperty("persist.sys.jd.test", "d"));
        assertEquals(12, Deps.getProperty("persist.sys.jd.test", 7));
        ShadowSystemProperties.override("persist.sys.jd.test", "false");
        assertEquals(Boolean.FALSE, Deps.getProperty("persist.sys.jd.test", Boolean.TRUE));
    }
}

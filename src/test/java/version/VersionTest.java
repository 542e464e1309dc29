/*
 * Checks the Version type: its CURRENT value, ordering by major, then minor, then patch, and that
 * each part must lie in 0 to 255.
 */
package version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionTest {

    @Test
    public void currentIs1_4_20() {
        // CURRENT is reached through Companion, which is how a Kotlin companion object appears
        // from Java.
        assertEquals("1.4.20", Version.Companion.getCURRENT().toString());
        assertEquals(new Version(1, 4, 20), Version.Companion.getCURRENT());
        assertEquals(new Version(1, 4, 20).hashCode(), Version.Companion.getCURRENT().hashCode());
    }

    @Test
    public void versionsOrderByMajorMinorPatch() {
        assertTrue(new Version(1, 4, 19).compareTo(new Version(1, 4, 20)) < 0);
        // A larger patch cannot outweigh a larger minor: 1.4.255 still sorts before 1.5.0.
        assertTrue(new Version(1, 4, 255).compareTo(new Version(1, 5, 0)) < 0);
        assertTrue(new Version(2, 0, 0).compareTo(new Version(1, 255, 255)) > 0);
        assertNotEquals(new Version(1, 4, 20), new Version(1, 4, 21));
    }

    @Test
    public void partsOutside0To255AreRefused() {
        assertThrows(IllegalArgumentException.class, () -> new Version(256, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> new Version(0, -1, 0));
        assertThrows(IllegalArgumentException.class, () -> new Version(0, 0, 256));
    }
}

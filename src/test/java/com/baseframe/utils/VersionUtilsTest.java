/*
 * Checks VersionUtils: parts are compared as numbers, so 1.10.0 is newer than 1.2.4; a missing
 * part counts as zero, so 4.0 equals 4.0.0; and isAtLeast passes when the version equals the
 * minimum.
 */
package com.baseframe.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionUtilsTest {

    private final VersionUtils versions = VersionUtils.getInstance();

    @Test
    public void comparesPartsAsNumbersWithMissingPartsAsZero() {
        assertTrue(versions.needUpdate(null, "1.2.4", "1.10.0"));
        assertFalse(versions.needUpdate(null, "1.10.0", "1.9.9"));
        assertFalse(versions.needUpdate(null, "4.0", "4.0.0"));
        assertTrue(versions.needUpdate(null, "4.0.0", "4.0.0.1"));
    }

    @Test
    public void atLeastIncludesTheMinimum() {
        assertTrue(versions.isAtLeast("4.0.0", "4.0.0"));
        assertTrue(versions.checkVersion("4.0.0", "4.1"));
        assertFalse(versions.isAtLeast("4.0.0", "3.9.12"));
    }
}

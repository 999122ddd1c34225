/*
 * Checks that SapLanguageEnum.fromCode matches only the exact, case-sensitive two-letter code, not
 * the one-letter short code, and gives null for null.
 */
package com.mellerix.sap.jco.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SapLanguageEnumTest {

    @Test
    public void findsLanguageByExactCode() {
        assertEquals(SapLanguageEnum.ZF, SapLanguageEnum.fromCode("ZF"));
        assertEquals("M", SapLanguageEnum.fromCode("ZF").getShortCode());
        assertNull(SapLanguageEnum.fromCode("zf"));
        assertNull(SapLanguageEnum.fromCode("M"));
        assertNull(SapLanguageEnum.fromCode(null));
    }
}

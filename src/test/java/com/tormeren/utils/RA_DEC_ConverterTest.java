/*
 * Checks conversion between decimal degrees and the space-separated sexagesimal strings, covering
 * signs, wrapping, rounding carries, the rejection of malformed text, and recognition of RA and
 * Dec UCDs.
 */
package com.tormeren.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class RA_DEC_ConverterTest {

    @Test
    public void degreesRoundTripThroughHmsAndDms() {
        // 36.35° / 15 = 2.42333 h, which is 2 h 25 m 24 s.
        assertEquals("02 25 24.00", RA_DEC_Converter.convert(36.35, true));
        assertEquals(36.35, RA_DEC_Converter.extractRA("02 25 24.00"), 1e-4);
        // 24.23° is 24° plus 0.23·60 = 13.8′, which is 13′ 48″.
        assertEquals("-24 13 48.00", RA_DEC_Converter.convert(-24.23, false));
        assertEquals(-24.23, RA_DEC_Converter.extractDEC("-24 13 48.00"), 1e-4);
        // between -1 and 0 degrees the sign stands before the zero degrees; no "-0.00" seconds
        assertEquals("-00 30 0.00", RA_DEC_Converter.convert(-0.5, false));
        assertEquals(-0.5, RA_DEC_Converter.extractDEC("-00 30 0.00"), 1e-9);
        // A value under one arcminute keeps its minus sign on the zero-degree field.
        assertEquals("-00 00 15.00", RA_DEC_Converter.convert(-15 / 3600.0, false));
        assertEquals("-05 00 0.00", RA_DEC_Converter.convert(-5, false));
        // a negative RA is taken modulo 360
        assertEquals(RA_DEC_Converter.convert(335.0, true), RA_DEC_Converter.convert(-25.0, true));
    }

    @Test
    public void malformedInputIsRejected() {
        // A string with no spaces, a non-numeric one, and a blank one each give null rather than
        // an exception.
        assertNull(RA_DEC_Converter.extractRA("0242"));
        assertNull(RA_DEC_Converter.extractDEC("ab cd"));
        assertNull(RA_DEC_Converter.extractRA("  "));
        try {
            // Unlike the extract methods, convert(String) throws on too few fields rather than
            // returning null.
            RA_DEC_Converter.convert("02 42");
            fail("two fields are not enough for convert(String)");
        } catch (java.util.NoSuchElementException expected) {
        }
    }

    @Test
    public void ucdsNameRaAndDec() {
        // Both the upper-case underscore UCD form and the lower-case dotted form with a
        // ";meta.main" suffix are accepted, and null gives false rather than an exception.
        assertTrue(RA_DEC_Converter.isRA("POS_EQ_RA_MAIN"));
        assertTrue(RA_DEC_Converter.isDEC("pos.eq.dec;meta.main"));
        assertFalse(RA_DEC_Converter.isRA(null));
    }

    @Test
    public void secondsThatRoundTo60CarryIntoMinutesAndHoursOrDegrees() {
        // 0.0005 s short of 3 h leaves seconds of 59.9995, which rounds to 60.00 at two decimals
        // and must carry to the next hour.
        assertEquals("03 00 0.00", RA_DEC_Converter.convert((3 - 0.0005 / 3600) * 15, true));
        assertEquals("03 00 0.00", RA_DEC_Converter.convert((3 - 0.003 / 3600) * 15, true));
        // The carry past 23 h 59 m wraps to 00 h.
        assertEquals("00 00 0.00", RA_DEC_Converter.convert((24 - 0.0005 / 3600) * 15, true));
        // 1e-7° short of 1° is 59.99964″, which rounds to 60.00 and carries into the degree field.
        assertEquals("-01 00 0.00", RA_DEC_Converter.convert(-(1 - 1e-7), false));
    }
}

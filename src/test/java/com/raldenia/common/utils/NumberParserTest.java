/*
 * Checks NumberParser on text from the server and the user: numbers with spaces or a decimal part,
 * boolean words and digits, and null or junk falling back to a default.
 */
package com.raldenia.common.utils;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NumberParserTest {

    @Test
    public void numbersParseFromServerAndUserText() {
        assertEquals(12, NumberParser.toInt(" 12 "));
        // A decimal string still gives an int: 12.0 reads as 12.
        assertEquals(12, NumberParser.toInt("12.0"));
        assertEquals(-3, NumberParser.toInt("-3"));
        assertEquals(2.5f, NumberParser.toFloat("2.5 "), 0);
        assertTrue(NumberParser.toBool("TRUE"));
        assertTrue(NumberParser.toBool(" 1"));
        assertFalse(NumberParser.toBool("0"));
    }

    @Test
    public void nullAndJunkGiveTheDefault() {
        assertEquals(0, NumberParser.toInt(null));
        // The second argument is the default returned for empty or non-numeric text.
        assertEquals(7, NumberParser.toInt("", 7));
        assertEquals(7, NumberParser.toInt("abc", 7));
        assertEquals(0f, NumberParser.toFloat(null), 0);
        assertEquals(0f, NumberParser.toFloat("面议"), 0);
        assertFalse(NumberParser.toBool(null));
        assertEquals("", NumberParser.format(null));
        // format trims the ends but keeps inner spaces, while isEmpty below does not trim, so a
        // single space is not empty.
        assertEquals("a b", NumberParser.format(" a b "));
        assertTrue(NumberParser.isEmpty(null));
        assertTrue(NumberParser.isEmpty(""));
        assertFalse(NumberParser.isEmpty(" "));
        assertFalse(NumberParser.isContain(null, 1));
        assertTrue(NumberParser.isContain(Arrays.asList(1, 2), 2));
    }
}

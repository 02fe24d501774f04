/*
 * Checks how Function_helper pulls numbers out of "Dato:" replies, and what it returns when a
 * value is out of range or a number is missing.
 */
package com.cytevik.hydrostation.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The parsers of the device's replies. */
public class FunctionHelperTest {

    @Test
    public void singleValueMatchesWrapsTo16BitsOrFails() {
        assertEquals(8192, Function_helper.extractNumberFromData("Dato: 8192\r\n"));
        // 70000 does not fit in 16 bits and wraps: 70000 - 65536 = 4464. A reply with no number
        // gives -1.
        assertEquals(4464, Function_helper.extractNumberFromData("Dato: 70000"));
        assertEquals(-1, Function_helper.extractNumberFromData("SET DATO OK\r\n"));
    }

    @Test
    public void threeValuesMatchCheckEachRangeOrFailAll() {
        assertArrayEquals(new short[]{32, 200, 18}, Function_helper.extractNumbersFromDataArray3("Dato: 32,200,18"));
        // 40000 is above the short maximum of 32767, so only its own slot becomes -1, while too
        // few numbers turn every slot into -1.
        assertArrayEquals(new short[]{32, -1, 18}, Function_helper.extractNumbersFromDataArray3("Dato: 32,40000,18"));
        assertArrayEquals(new short[]{-1, -1, -1}, Function_helper.extractNumbersFromDataArray3("Dato: 32,200"));
    }

    @Test
    public void twoValuesMatchCheckEachRangeOrFailAll() {
        assertArrayEquals(new short[]{35, 15}, Function_helper.extractNumbersFromDataArray2("Dato: 35,15"));
        // The same rule holds for two values: 99999 fails only in its own slot, and a missing
        // second number makes both slots fail.
        assertArrayEquals(new short[]{-1, 15}, Function_helper.extractNumbersFromDataArray2("Dato: 99999,15"));
        assertArrayEquals(new short[]{-1, -1}, Function_helper.extractNumbersFromDataArray2("Dato: 35"));
    }
}

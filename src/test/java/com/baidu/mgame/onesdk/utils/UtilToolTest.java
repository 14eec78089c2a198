/*
 * Checks fromFenToYuan's rounding and output form: 650 fen at scale 0 is 6.5, rounded half up to
 * "7", and 100000000000 fen gives plain digits, not exponent notation.
 */
package com.baidu.mgame.onesdk.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilToolTest {
    @Test
    public void fenToYuanIsPlainTextWithTheScale() {
        assertEquals("6", UtilTool.fromFenToYuan("600", 0));
        assertEquals("7", UtilTool.fromFenToYuan("650", 0));
        assertEquals("0.01", UtilTool.fromFenToYuan("1", 2));
        assertEquals("1000000000", UtilTool.fromFenToYuan("100000000000", 0));
    }
}

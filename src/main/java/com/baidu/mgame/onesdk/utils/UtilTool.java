package com.baidu.mgame.onesdk.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UtilTool {
    /** Fen / 100 as plain decimal text with scale decimals, rounded half up. */
    public static String fromFenToYuan(String fen, int scale) {
        return new BigDecimal(fen).divide(BigDecimal.valueOf(100), scale, RoundingMode.HALF_UP).toPlainString();
    }
}

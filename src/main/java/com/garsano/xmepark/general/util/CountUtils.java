/*
 * Subtracts and multiplies doubles through BigDecimal values built from Double.toString, so each
 * operand enters the calculation as its shortest decimal text.
 */
package com.garsano.xmepark.general.util;

import java.math.BigDecimal;

/**
 * 金额计算，避免double直接运算的精度误差
 */
public class CountUtils {

    /**
     * v1 - v2
     */
    public static double subtract(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // 0.3 - 0.1 yields 0.2 here, where plain double arithmetic gives 0.19999999999999998.
        return b1.subtract(b2).doubleValue();
    }

    /**
     * v1 * v2
     */
    public static double multiply(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }
}

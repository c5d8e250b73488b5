/*
 * Decimal helpers for money amounts: each method turns its float or double arguments into
 * BigDecimal through their shortest decimal text, does the arithmetic exactly, then rounds half up
 * to two places and converts back. Going through the text avoids the binary error of the raw
 * value, so 0.1 + 0.2 gives 0.3 here, not 0.30000000000000004.
 */
package com.neusoft.util;

import java.math.BigDecimal;

/**
 * 
 * 数学函数类，用于解决精度的问题
 * 
 *  
 */
public class MathTool {
    public static double addBigFloat(double a, double b) {
        return addBigFloat(Double.toString(b), Double.toString(a));
    }

    public static double addBigFloat(double a, float b) {
        return addBigFloat(Float.toString(b), Double.toString(a));
    }

    public static double addBigFloat(float a, double b) {
        return addBigFloat(Float.toString(a), Double.toString(b));
    }

    public static double addBigFloat(float a, float b) {
        return addBigFloat(Float.toString(a), Float.toString(b));
    }

    /*
     * 两个大于2位的浮点数相加，并控制在2位 精度问题
     */
    private static double addBigFloat(String a, String b) {
        // NaN or infinite inputs give text that BigDecimal rejects, so these calls throw
        // NumberFormatException.
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal bssum1 = bd1.add(bd2);
        // Rounding happens after the exact sum: 1.234 + 2.345 = 3.579 becomes 3.58.
        bssum1 = bssum1.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bssum1.doubleValue();
    }

    public static float addFloat(float a, float b) {
        float sum = (float) addBigFloat(Float.toString(b), Float.toString(a));
        sum = moneyFloat(sum);
        return sum;
    }

    public static float addFloat(float a, float b, float c) {
        float sum = addFloat(a, addFloat(b, c));
        sum = moneyFloat(sum);
        return sum;
    }

    public static float addFloat(float a, float b, float c, float d) {
        // The two partial sums are added in float arithmetic, so the final moneyFloat rounds that
        // step again.
        float sum = addFloat(a, b) + addFloat(c, d);
        sum = moneyFloat(sum);
        return sum;
    }

    public static float divideFloat(double v1, double v2) {
        String s1 = Double.toString(v1);
        String s2 = Double.toString(v2);
        BigDecimal b1 = new BigDecimal(s1);
        BigDecimal b2 = new BigDecimal(s2);
        // The quotient is already at two places, and a zero divisor makes divide throw
        // ArithmeticException.
        return moneyFloat((float) b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP)
                .doubleValue());
    }
    
    public static void main(String args[]){
        float a01=200000.98f;
        float a02=200000.94f;
        double[] a03={870.33,30.62,30.62,30.62,40.16};
        double b=1;
        double c=0;
        for(int i=0;i<a03.length;i++){
            c+=a03[i];
        }
        // Prints the rounded difference: 3790.108 - 105.98 = 3684.128, giving 3684.13.
        float f=subFloat(3790.108, 105.98);
        System.out.println(f);
    }

    public static double moneyDouble(double b) {
        return roundDouble(b, 2);
    }

    public static float moneyFloat(float b) {
        return roundFloat(b, 2);
    }

    public static float multiply(double v1, double v2) {
        String s1 = Double.toString(v1);
        String s2 = Double.toString(v2);
        BigDecimal b1 = new BigDecimal(s1);
        BigDecimal b2 = new BigDecimal(s2);

        BigDecimal bmul = b1.multiply(b2).setScale(2, BigDecimal.ROUND_HALF_UP);
        return moneyFloat((float) bmul.doubleValue());
    }

    /**
     * 
     * round function for double
     * 
     */
    public static double roundDouble(double base, int afterDotLength) {
        // The string form keeps the written value: 1.005 rounds to 1.01, whereas its exact binary
        // value lies just below and would round to 1.00.
        BigDecimal bd = new BigDecimal(Double.toString(base));
        return bd.setScale(afterDotLength, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    /**
     * 
     * round function for float
     * 
     */
    public static float roundFloat(float base, int afterDotLength) {
        // Float.toString may give exponent text such as 1.0E-5, which BigDecimal accepts.
        BigDecimal bd = new BigDecimal(Float.toString(base));
        return bd.setScale(afterDotLength, BigDecimal.ROUND_HALF_UP)
                .floatValue();
    }

    public static float subFloat(double v1, double v2) {
        String s1 = Double.toString(v1);
        String s2 = Double.toString(v2);
        BigDecimal b1 = new BigDecimal(s1);
        BigDecimal b2 = new BigDecimal(s2);
        // The difference is rounded once here and again by moneyFloat after narrowing to float.
        BigDecimal bmul = b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP);
        return moneyFloat((float) bmul.doubleValue());
    }
}

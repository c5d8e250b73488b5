/*
 * Arithmetic and rounding helpers for money-style values: each operand becomes a BigDecimal
 * through its decimal string, the operation runs exactly, and the result is rounded half-up to two
 * places before going back to float or double. The float results pass through moneyFloat once
 * more, and the private String addBigFloat is the shared core of every add method.
 */
package com.neusoft.unieap.misc;

import java.math.BigDecimal;

/**
 * <p>为程序员提供一些关于浮点数(float,double)的精确数学运算 </p> 所有的方法均为静态方法，当前包含了四则运算（加法、减法、乘法、除法,结果四舍五入到小数点后两位），四舍五入（为小数点后两位、任意位）
 */

public class MathTool {

	/** 精确的加法，解决由于精度问题产生的误差 */
	public static double addBigFloat(double d1, double d2) {
		return MathTool.addBigFloat(Double.toString(d2), Double
				.toString(d1));
	}

	/** 精确的加法，解决由于精度问题产生的误差 */
	public static double addBigFloat(double d1, float f2) {
		return MathTool.addBigFloat(Float.toString(f2), Double
				.toString(d1));
	}

	/** 精确的加法，解决由于精度问题产生的误差 */
	public static double addBigFloat(float f2, double d1) {
		return MathTool.addBigFloat(Float.toString(f2), Double
				.toString(d1));
	}

	/** 精确的加法，解决由于精度问题产生的误差 */
	public static double addBigFloat(float f1, float f2) {
		return MathTool.addBigFloat(Float.toString(f1), Float
				.toString(f2));
	}

	/** 很精确的加法,保留小数点后两位 */
	private static double addBigFloat(String str1, String str2) {
		// The operands are added at full precision and only the sum is rounded to two decimals.
		// So 0.005 + 0.005 gives 0.01.
		BigDecimal b1 = new BigDecimal(str1);
		BigDecimal b2 = new BigDecimal(str2);
		return b1.add(b2).setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	/** 很精确的加法，解决由于精度问题产生的误差，并且结果为一个float值,相当于moneyFloat(add(f1,f2)) */
	public static float addFloat(float f1, float f2) {
		// Float.toString is used rather than new BigDecimal(float), so 0.1f enters as exactly 0.1
		// and not as its binary expansion.
		float f = (float) addBigFloat(Float.toString(f2), Float
				.toString(f1));
		return moneyFloat(f);
	}

	/** 三个float数相加，结果保留小数点后两位 */
	public static float addFloat(float f1, float f2, float f3) {
		float f = addFloat(f1, addFloat(f2, f3));
		return moneyFloat(f);
	}

	/** 四个float数相加，结果保留小数点后两位 */
	public static float addFloat(float f1, float f2, float f3, float f4) {
		// The two pair sums are combined with ordinary float addition and only then rounded to two
		// places.
		float f = addFloat(f1, f2) + addFloat(f3, f4);
		return moneyFloat(f);
	}

	/** 包装类DECIMAL格式的除法操作，结果四舍五入保留小数点后两位 */
	public static float divideFloat(double d1, double d2) {
		String str1 = Double.toString(d1);
		String str2 = Double.toString(d2);
		BigDecimal b1 = new BigDecimal(str1);
		BigDecimal b2 = new BigDecimal(str2);

		// The quotient is computed at scale 2 directly; a zero divisor makes BigDecimal.divide
		// throw ArithmeticException.
		return moneyFloat((float) b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP)
				.doubleValue());
	}

	/**
	 * Demo: subFloat(3790.108, 105.98) gives 3684.128 and prints 3684.13, moneyFloat(1234.56789f)
	 * prints 1234.57, and addBigFloat(0.05, 0.01) prints 0.06.
	 */
	public static void main(String[] args) {
		float f1 = 200000.98f;
		float f2 = 200000.94f;

		double[] f = { 870.33, 30.62, 30.62, 30.62, 40.16 };
		double sum = 1.0;
		double sum1 = 0;
		for (int i = 0; i < f.length; i++) {
			sum1 += f[i];
		}
		float sum2 = subFloat(3790.108, 105.98);
		System.out.println(moneyFloat(1234.56789f));
		System.out.println(sum2);
		System.out.println(addBigFloat(0.05, 0.01));
	}

	/**
	 * 四舍五入,保留小数点后两位
	 * 
	 * @param d
	 * @return
	 */
	public static double moneyDouble(double d) {
		return roundDouble(d, 2);
	}

	/**
	 * 四舍五入,保留小数点后两位
	 * 
	 * @param f
	 * @return
	 */
	public static float moneyFloat(float f) {
		return roundFloat(f, 2);
	}

	/** 包装类DECIMAL格式的乘法操作，此方法结果保留小数点后两位，实现经费数值精确乘法 */
	public static float multiply(double d1, double d2) {
		String str1 = Double.toString(d1);
		String str2 = Double.toString(d2);
		BigDecimal b1 = new BigDecimal(str1);
		BigDecimal b2 = new BigDecimal(str2);
		return moneyFloat((float) b1.multiply(b2).setScale(2,
				BigDecimal.ROUND_HALF_UP).doubleValue());
	}

	/** 用BigDecimal类来进行精确的四舍五入,保留任意位小数 */
	public static double roundDouble(double base, int afterDotLength) {
		// Going through Double.toString makes 2.675 round to 2.68, whereas new BigDecimal(2.675)
		// would give 2.67 because the double lies just below 2.675.
		BigDecimal bd = new BigDecimal(Double.toString(base));
		return bd.setScale(afterDotLength, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	/** 用BigDecimal类来进行精确的四舍五入,保留任意位小数 */
	public static float roundFloat(float base, int afterDotLength) {
		// afterDotLength may be negative, which rounds to tens, hundreds and so on: 1234 with -2
		// gives 1200.
		BigDecimal bd = new BigDecimal(Float.toString(base));
		return bd.setScale(afterDotLength, BigDecimal.ROUND_HALF_UP)
				.floatValue();
	}

	/** 实现精确的减法操作，此方法结果保留小数点后两位 */
	public static float subFloat(double d1, double d2) {
		String str1 = Double.toString(d1);
		String str2 = Double.toString(d2);
		BigDecimal b1 = new BigDecimal(str1);
		BigDecimal b2 = new BigDecimal(str2);
		return moneyFloat((float) b1.subtract(b2).setScale(2,
				BigDecimal.ROUND_HALF_UP).doubleValue());
	}
}

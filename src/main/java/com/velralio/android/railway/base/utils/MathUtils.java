/*
 * Rounding, formatting and subtraction helpers for float and double values.
 */
package com.velralio.android.railway.base.utils;

import com.velralio.android.railway.utils.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MathUtils {
	/**
	 * 获取某一位后的float数据
	 * 
	 * @param mposition
	 *            获取某一位后的float数据
	 */
	public static final float roudingFloat(float f, int mposition) {
		// The float is converted through Utils.convertToDouble before it is rounded half up to
		// mposition decimal places.
		return new BigDecimal(Utils.convertToDouble(f, 0)).setScale(
				mposition, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/*****************
	 * 获取某一位后的double数据
	 * 
	 * @param mposition
	 *            获取某一位后的double数据
	 */
	public static final double roudingDouble(double f, int mposition) {
		// new BigDecimal(double) keeps the exact binary value, so 2.675, which is stored as
		// 2.67499…, rounds to 2.67 at two places.
		return new BigDecimal(f).setScale(mposition,
				BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * 保留两位小数
	 */
	public static final String doubleFormat(double d) {
		// For example, 3.456 becomes 345.6, which rounds to 346 and then to 3.46. The pattern
		// pads, so 3.5 prints as "3.50".
		double dou = Math.round(d * 100) / 100.0;
		DecimalFormat df = new DecimalFormat("#0.00");
		return df.format(dou);
	}
	
	/**
	 * double型减法
	 */
	public static double sub(double v1,double v2){
    	// Going through Double.toString uses the shortest decimal form, so sub(0.3, 0.1) gives 0.2
    	// instead of 0.19999999999999998.
    	BigDecimal b1 = new BigDecimal(Double.toString(v1));
    	BigDecimal b2 = new BigDecimal(Double.toString(v2));
    	return b1.subtract(b2).doubleValue();
	}
}

package com.zenronix.dicdata.core.util.format;

import java.text.DecimalFormat;

public class NumberFormat {

	/**
	 * Formats the value with a DecimalFormat of the pattern, so ("0.00", 12.345) gives "12.35".
	 */
	public static String format(String pattern, double value) {
		return new DecimalFormat(pattern).format(value);
	}
}

package com.zenronix.dicdata.core.util.format;

import java.text.DecimalFormat;

public class NumberFormat {

	/**
	 * Formats the value with a DecimalFormat of the pattern and no grouping separators, so ("0.00",
	 * 1234.567) gives "1234.57".
	 */
	public static String format(String pattern, double value) {
		DecimalFormat format = new DecimalFormat(pattern);
		format.setGroupingUsed(false);
		return format.format(value);
	}
}

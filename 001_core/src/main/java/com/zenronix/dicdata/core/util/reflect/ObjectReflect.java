/*
 * Converts between text and typed values given a type, a maximum length and a decimal precision:
 * Integer, Double and Date are parsed or formatted, and any other type is treated as String. The
 * two getObject overloads apply the same rules, one keyed by Class and one by fully qualified
 * class name, while getString goes the other way. Null or empty text always becomes null on
 * parsing.
 */
package com.zenronix.dicdata.core.util.reflect;

import com.zenronix.dicdata.core.util.format.DateFormat;
import com.zenronix.dicdata.core.util.format.NumberFormat;

import java.util.Date;

/**
 * 对象反射工具类
 *
 */
public class ObjectReflect {

	public static Object getObject(Class<?> type, int length, int precision, String value) throws Exception {

		if (type == Integer.class) {

			if (null == value || value.equals("")) {
				return null;
			} else {

				// Text with a decimal point is parsed as double and truncated, so "3.9" yields 3.
				if (-1 != value.indexOf(".")) {
					return (int) Double.parseDouble(value);
				}
				return Integer.parseInt(value);
			}
		}

		if (type == Double.class) {

			if (null == value || value.equals("")) {
				return null;
			} else {

				StringBuffer decimals = new StringBuffer(48);

				// Precision 2 builds the pattern ".00"; precision 0 or less leaves it empty.
				if (0 < precision) {

					decimals.append('.');

					for (int i = 0; i < precision; i++) {
						decimals.append('0');
					}

				}

				String v = NumberFormat.format(decimals.toString(), Double.parseDouble(value));

				// A result that begins with a dot gets a leading zero before it is parsed.
				if (v.charAt(0) == '.') {
					return Double.parseDouble("0" + v);
				}

				return Double.parseDouble(v);
			}
		}

		if (type == Date.class) {

			if (null == value || value.equals("")) {
				return null;
			} else {
				return DateFormat.parseDateTime(value);
			}
		}

		/*
		 * String
		 */
		if (null == value || value.equals("")) {
			return null;
		} else {

			// A positive length truncates, e.g. "abcdef" with length 3 gives "abc"; zero or
			// negative means no limit.
			if (length > 0 && value.length() > length) {
				return value.substring(0, length);
			}

			return value;
		}

	}

	public static Object getObject(String type, int length, int precision, String value) throws Exception {

		// Names must be fully qualified; any unmatched name falls through to the String branch.
		if (type.equals("java.lang.Integer")) {

			if (null == value || value.equals("")) {
				return null;
			} else {

				if (-1 != value.indexOf(".")) {
					return (int) Double.parseDouble(value);
				}
				return Integer.parseInt(value);
			}
		}

		if (type.equals("java.lang.Double")) {

			if (null == value || value.equals("")) {
				return null;
			} else {

				StringBuffer decimals = new StringBuffer(48);

				if (0 < precision) {

					decimals.append('.');

					for (int i = 0; i < precision; i++) {
						decimals.append('0');
					}

				}

				String v = NumberFormat.format(decimals.toString(), Double.parseDouble(value));

				if (v.charAt(0) == '.') {
					return Double.parseDouble("0" + v);
				}

				return Double.parseDouble(v);
			}
		}

		if (type.equals("java.util.Date")) {

			if (null == value || value.equals("")) {
				return null;
			} else {
				return DateFormat.parseDateTime(value);
			}
		}

		/*
		 * String
		 */
		if (null == value || value.equals("")) {
			return null;
		} else {

			if (length > 0 && value.length() > length) {
				return value.substring(0, length);
			}

			return value;
		}

	}

	public static String getString(String type, int length, int precision, Object value) {

		try {
			// Null becomes an empty string, while a failure below returns null, so callers can
			// tell the two apart.
			if (null == value) {
				return "";
			}

			if (type.equals("java.lang.Integer")) {
				return value.toString();
			}

			if (type.equals("java.lang.Double")) {

				StringBuffer decimals = new StringBuffer(48);

				if (0 < precision) {

					decimals.append('.');

					for (int i = 0; i < precision; i++) {
						decimals.append('0');
					}

				}

				String v = NumberFormat.format(decimals.toString(), Double.parseDouble(value.toString()));

				if (v.charAt(0) == '.') {
					// Unlike getObject, the zero-prefixed text itself is returned.
					return "0" + v;
				}

				return v;
			}

			if (type.equals("java.util.Date")) {

				// A non-Date value throws ClassCastException, which the catch turns into null.
				Date date = (Date) value;
				return DateFormat.formatDateTimeString(date);
			}

			/*
			 * String
			 */
			return value.toString();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Prints one sample conversion per supported type.
	 */
	public static void main(String[] args) {

		System.out.println(getString("java.lang.Integer", 0, 0, 5));
		System.out.println(getString("java.lang.Double", 9, 5, 5.0));
		System.out.println(getString("java.util.Date", 0, 0, new Date()));
		System.out.println(getString("java.lang.String", 20, 0, "ok"));

	}

}

/*
 * Converts a capacity between the units B through Z, one factor of 1024 per step, and prints it
 * either as mixed units such as "1K276B" or as a two-decimal number with one unit. Every method
 * first maps unit chars to positions with indexOf and returns a zero value for an unknown char.
 * The string methods peel off remainders one step at a time, while the float methods multiply or
 * divide repeatedly and pass the result through NumberFormat.format with the pattern "0.00".
 */
package com.zenronix.dicdata.core.util.format;

public class UnitFormat {

	public static final long KB = 1024l;
	public static final long MB = KB * 1024;
	public static final long GB = MB * 1024;
	public static final long TB = GB * 1024;
	public static final long PB = TB * 1024;
	public static final long ZB = PB * 1024;

	public static final char B = 'B';
	public static final char K = 'K';
	public static final char M = 'M';
	public static final char G = 'G';
	public static final char T = 'T';
	public static final char P = 'P';
	public static final char Z = 'Z';

	private static final char[] units = { B, K, M, G, T, P, Z };
	/**
	 * Holds one factor for each step between neighbouring units, so it has one entry fewer than
	 * units, and entry i scales units[i] up to units[i + 1].
	 */
	private static final long[] unitScales = { KB, KB, KB, KB, KB, KB };

	private static final int indexOf(char info) {
		for (int index = 0; index < units.length; index++) {
			if (units[index] == info)
				return index;
		}
		return -1;
	}

	public static final String formatToString(char curUnit, long capacity) {

		int curIndex = indexOf(curUnit);
		if (-1 == curIndex)
			return "0" + curUnit;

		StringBuffer buff = new StringBuffer();

		// Example: B with 1300 records the remainder 276 as "276B" and carries 1 into K; 1 is
		// below 1024, so the result is "1K276B". A value such as 13 stays as "13B".
		for (int index = curIndex; index < unitScales.length; index++) {
			if (capacity < unitScales[index])
				break;
			long cur = capacity % unitScales[index];
			if (0 != cur)
				buff.insert(0, cur + "" + units[index]);
			capacity/=unitScales[index];
			curIndex++;
		}
		buff.insert(0, capacity + "" + units[curIndex]);
		return buff.toString();
	}
	
	public static final float formatToFloat(char curUnit, long capacity) {

		int curIndex = indexOf(curUnit);
		if (-1 == curIndex)
			return 0f;

		float rtn = capacity;

		// Divides until the value drops below 1024 or Z is reached, so B with 1300 gives about
		// 1.2695 before formatting, and that text is parsed back to a float.
		for (int index = curIndex; index < unitScales.length; index++) {
			if (rtn < unitScales[index])
				break;
			rtn /= unitScales[index];
			curIndex++;
		}
		return Float.parseFloat(NumberFormat.format("0.00", rtn));
	}
	
	public static final String formatToFloatString(char curUnit, long capacity) {

		int curIndex = indexOf(curUnit);
		if (-1 == curIndex)
			return "0" + curUnit;

		float rtn = capacity;

		for (int index = curIndex; index < unitScales.length; index++) {
			if (rtn < unitScales[index])
				break;
			rtn /= unitScales[index];
			curIndex++;
		}

		return NumberFormat.format("0.00", rtn) + "" + units[curIndex];
	}

	public static final String formatUnitToString(char curUnit, char toUnit, long capacity) {

		int curIndex = indexOf(curUnit);
		int toIndex = indexOf(toUnit);
		if (-1 == curIndex || -1 == toIndex)
			return "0" + toUnit;

		StringBuffer buff = new StringBuffer();
		long cur = capacity;
		int index = curIndex;

		if (curIndex > toIndex) {
			// Going down multiplies by 1024 for each step and gives a single part: K to B with 3
			// gives "3072B".
			for (; index > toIndex; index--) {
				cur*=unitScales[index - 1];
			}
			buff.insert(0, cur + "" + units[index]);
		} else if (curIndex < toIndex) {
			// Going up stops once the value is below 1024, so the result can end below toUnit: B
			// to M with 1300 gives "1K276B".
			for (; index < toIndex; index++) {
				if (cur < unitScales[index])
					break;
				long rest = cur % unitScales[index];
				if (0 != rest)
					buff.insert(0, rest + "" + units[index]);
				cur /= unitScales[index];
			}
			buff.insert(0, cur + "" + units[index]);
		} else {
			// With equal units, the capacity is returned unchanged with toUnit appended.
			buff.insert(0, capacity + "" + toUnit);
		}

		return buff.toString();
	}
	
	public static final float formatUnitToFloat(char curUnit, char toUnit, long capacity) {

		int curIndex = indexOf(curUnit);
		int toIndex = indexOf(toUnit);
		if (-1 == curIndex || -1 == toIndex)
			return 0f;

		float cur = capacity;
		int index = curIndex;

		if (curIndex > toIndex) {
			for (; index > toIndex; index--) {
				cur *= unitScales[index - 1];
			}
		} else if (curIndex < toIndex) {
			// Unlike the string form, this divides on every step with no early stop, so B to M
			// with 1300 gives about 0.00124 before formatting.
			for (; index < toIndex; index++) {
				cur /= unitScales[index];
			}
		}
		return Float.parseFloat(NumberFormat.format("0.00", cur));
	}
	
	public static final String formatUnitToFloatString(char curUnit, char toUnit, long capacity) {

		int curIndex = indexOf(curUnit);
		int toIndex = indexOf(toUnit);
		if (-1 == curIndex || -1 == toIndex)
			return "0" + toUnit;

		float cur = capacity;
		int index = curIndex;

		if (curIndex > toIndex) {
			for (; index > toIndex; index--) {
				cur *= unitScales[index - 1];
			}
		} else if (curIndex < toIndex) {
			for (; index < toIndex; index++) {
				cur /= unitScales[index];
			}
		}
		return NumberFormat.format("0.00", cur) + "" + toUnit;
	}

	public static void main(String[] args) {

		System.out.println(formatUnitToString(B, M, 2231583951l)+" : "+formatUnitToFloatString(B, M, 2231583951l));
		System.out.println(formatUnitToString(B, M, 1300l)+" : "+formatUnitToFloatString(B, M, 1300l));
		System.out.println(formatUnitToString(B, M, 1300000l)+" : "+formatUnitToFloatString(B, M, 1300000l));

		System.out.println(formatToString(B, 30724280l));
		System.out.println(formatToString(B, 11749304l));
		System.out.println(formatToString(B, 13l)+" : "+formatToFloatString(B, 13)+" : "+formatToFloat(B, 13));
		System.out.println(formatToString(B, 1300l)+" : "+formatToFloatString(B, 1300)+" : "+formatToFloat(B, 1300));
		System.out.println(formatToString(B, 1300000l)+" : "+formatToFloatString(B, 1300000)+" : "+formatToFloat(B, 1300000));
	}

}

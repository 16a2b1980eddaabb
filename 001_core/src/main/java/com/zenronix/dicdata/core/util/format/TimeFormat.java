/*
 * Renders a count of seconds as a day, hour, minute and second string, leaving out zero parts
 * below the largest unit.
 */
package com.zenronix.dicdata.core.util.format;

public class TimeFormat {

	public static final long SS = 1000l;
	public static final long MS = SS * 60;
	public static final long HS = MS * 60;
	public static final long DS = HS * 24;

	public static final char[] units = { '秒', '分', '时', '天' };
	public static final long[] unitScales = { 60, 60, 24 };

	public static final String format(long wss) {
		StringBuffer buff = new StringBuffer();
		int index=0;
		// Example: 3661 leaves 1 second and carries 61, which leaves 1 minute and carries 1; 1 is
		// below 24, so it ends as "1时1分1秒".
		for (index=0;index<unitScales.length;index++) {
			if(wss<unitScales[index]){
				break;
			}
			long cur = wss%unitScales[index];
			if (0 != cur)
				buff.insert(0, cur + "" + units[index]);
			wss/=unitScales[index];
		}
		buff.insert(0, wss + "" + units[index]);
		return buff.toString();
	}

	public static void main(String[] args) {

		System.out.println(format(123330000l));
	}
}

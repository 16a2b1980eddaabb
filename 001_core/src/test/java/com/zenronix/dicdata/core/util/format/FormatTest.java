/*
 * Checks the format helpers through known values. These cover little-endian byte packing, date
 * strings with and without separators, Chinese-unit durations, byte-size units on a base of 1024,
 * decimal patterns, and "host:port" parsing with its failure cases.
 */
package com.zenronix.dicdata.core.util.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenronix.dicdata.core.lang.TwoTuples;

import java.text.ParseException;
import java.util.Date;

import org.junit.Test;

public class FormatTest {

	@Test
	public void byteFormatIsLittleEndian() throws Exception {
		byte[] b = new byte[16];
		// Little-endian means the low byte comes first: 0x1234 is stored as b[0]=0x34, b[1]=0x12.
		ByteFormat.shortToByte(b, (short) 0x1234, 0);
		assertEquals(0x34, b[0]);
		assertEquals(0x12, b[1]);
		assertEquals(0x1234, ByteFormat.byteToShort(b, 0));
		// The value -2 must come back as -2, so reading a short keeps the sign.
		ByteFormat.shortToByte(b, (short) -2, 0);
		assertEquals(-2, ByteFormat.byteToShort(b, 0));
		ByteFormat.intToByte(b, -123456789, 2);
		assertEquals(-123456789, ByteFormat.byteToInt(b, 2));
		long bits = Double.doubleToLongBits(-3.25);
		// Writes the IEEE bits of -3.25 low byte first into b[8..15], so byteToLong and
		// byteToDouble must read the same order.
		for (int i = 0; i < 8; i++) {
			b[8 + i] = (byte) (bits >> (8 * i));
		}
		assertEquals(bits, ByteFormat.byteToLong(b, 8));
		assertEquals(-3.25, ByteFormat.byteToDouble(b, 8), 0);

		// Asking for 5 bytes from offset 1 of a 3-byte array gives only the 2 bytes that are
		// there: the count goes in a and the text "bc" in b.
		TwoTuples<Integer, String> text = ByteFormat.byteToString("abc".getBytes(), 1, 5);
		assertEquals(2, (int) text.a);
		assertEquals("bc", text.b);
		byte[] target = new byte[4];
		ByteFormat.copyBytes(target, new byte[] { 7, 8 }, 2);
		assertEquals(8, target[3]);

		// leftSupply keeps the rightmost 3 characters of a longer string and pads a shorter one on
		// the left, while leftSupplyNotCut leaves a longer string whole.
		assertEquals("345", ByteFormat.leftSupply("12345", 3, '0'));
		assertEquals("007", ByteFormat.leftSupply("7", 3, '0'));
		assertEquals("12345", ByteFormat.leftSupplyNotCut("12345", 3, '0'));
	}

	@Test
	public void dateFormatPairs() throws Exception {
		// 2024-02-29 is a leap day, so these round trips also check that a valid date is not
		// shifted.
		Date date = DateFormat.parseDateTime("2024-02-29 13:05:09");
		assertEquals("2024-02-29 13:05:09", DateFormat.formatDateTimeString(date));
		assertEquals("20240229130509", DateFormat.formatSimpleDateTimeString(date));
		assertEquals("2024-02-29 13:05:09", DateFormat.formatDateTimeFormSDT("20240229130509"));
		assertEquals("2024/02", DateFormat.formatString(date, "yyyy/MM"));
		assertEquals("2024-02-29", DateFormat.formatDateString(DateFormat.parseDate("2024-02-29")));
		assertEquals("20240229", DateFormat.formatSimpleDateString(DateFormat.parseSimpleDate("20240229")));
		assertEquals("13:05:09", DateFormat.formatTimeString(DateFormat.parseTime("13:05:09")));
		assertEquals("130509", DateFormat.formatSimpleTimeString(DateFormat.parseSimpleTime("130509")));
		// Only the length is checked for a null time, so the test does not depend on which time is
		// formatted.
		assertEquals(6, DateFormat.formatSimpleTimeString(null).length());
		try {
			DateFormat.parseSimpleDateTime("x");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().startsWith("time format error:"));
		}
		try {
			DateFormat.parseDateTime("x");
			fail();
		} catch (Exception e) {
			assertTrue(e.getCause() instanceof ParseException);
		}
	}

	@Test
	public void timeAndUnitFormats() {
		// Seconds are split into days, hours, minutes and seconds, and zero parts are left out:
		// 90061 = 86400 + 3600 + 60 + 1 gives "1天1时1分1秒", and 0 gives "0秒".
		assertEquals("1时1分1秒", TimeFormat.format(3661));
		assertEquals("0秒", TimeFormat.format(0));
		assertEquals("1天", TimeFormat.format(86400));
		assertEquals("1天1时1分1秒", TimeFormat.format(90061));

		// 1300 B = 1 × 1024 + 276, so the size is "1K276B", and an unknown unit character gives 0
		// in that unit.
		assertEquals("1K276B", UnitFormat.formatToString(UnitFormat.B, 1300));
		assertEquals("0X", UnitFormat.formatToString('X', 1300));
		// 1300/1024 = 1.2695…, which rounds to 1.27, and 1536/1024 = 1.5 is shown as "1.50K".
		assertEquals(1.27f, UnitFormat.formatToFloat(UnitFormat.B, 1300), 0);
		assertEquals("1.50K", UnitFormat.formatToFloatString(UnitFormat.B, 1536));
		// 2231583951 B = 2128 × 1048576 + 209 × 1024 + 207, with M as the largest unit allowed,
		// and the float form 2128.204… becomes "2128.20M".
		assertEquals("2128M209K207B", UnitFormat.formatUnitToString(UnitFormat.B, UnitFormat.M, 2231583951L));
		assertEquals("2048K", UnitFormat.formatUnitToString(UnitFormat.M, UnitFormat.K, 2));
		assertEquals("5G", UnitFormat.formatUnitToString(UnitFormat.G, UnitFormat.G, 5));
		assertEquals(1.5f, UnitFormat.formatUnitToFloat(UnitFormat.K, UnitFormat.M, 1536), 0);
		assertEquals("2128.20M", UnitFormat.formatUnitToFloatString(UnitFormat.B, UnitFormat.M, 2231583951L));
		assertEquals("0M", UnitFormat.formatUnitToFloatString('X', UnitFormat.M, 1));

		// With ".00" as the pattern, 0.5 comes out as ".50", with no leading zero.
		assertEquals("0.67", NumberFormat.format("0.00", 2.0 / 3));
		assertEquals(".50", NumberFormat.format(".00", 0.5));
	}

	@Test
	public void urlParser() throws Exception {
		TwoTuples<String, Integer> url = UrlFormat.parser("host:21");
		assertEquals("host", url.a);
		assertEquals(21, (int) url.b);
		// An empty host or a port of 0 is rejected with the message, while a non-numeric port and
		// a missing colon fail with the exceptions that come from parsing.
		for (String bad : new String[] { ":21", "host:0" }) {
			try {
				UrlFormat.parser(bad);
				fail();
			} catch (Exception e) {
				assertEquals("host:port(" + bad + ") not found...", e.getMessage());
			}
		}
		try {
			UrlFormat.parser("host:x");
			fail();
		} catch (NumberFormatException e) {
		}
		try {
			UrlFormat.parser("host");
			fail();
		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}
}

/*
 * Formats Dates to text and parses text back to Dates in six fixed patterns, three with dashes and
 * colons and three compact digit-only ones. Each pattern has one shared formatter that is reached
 * only through a synchronized method, so the class lock serialises its use. The FromTS and Now
 * variants build a Date from epoch milliseconds or the current time and delegate to those locked
 * methods, so they need no lock of their own.
 */
package com.zenronix.dicdata.core.util.format;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 * 
 **/
public class DateFormat {

	/**
	 * These shared formatters are used only inside synchronized methods, as SimpleDateFormat is
	 * not thread safe. They use the JVM default time zone and locale. They parse leniently, so
	 * out-of-range fields such as month 13 roll over instead of failing.
	 */
	private final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private final static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	private final static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"HH:mm:ss");

	private final static SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");
	private final static SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyyMMdd");
	private final static SimpleDateFormat simpleTimeFormat = new SimpleDateFormat(
			"HHmmss");

	/**
	 * Builds a new formatter from the caller's pattern on each call, so it shares no state and
	 * needs no lock; an invalid pattern makes the SimpleDateFormat constructor throw
	 * IllegalArgumentException.
	 */
	public final static String formatString(Date date,String format){
		return new SimpleDateFormat(format).format(date);
	}
	
	public final static synchronized String formatDateTimeString(Date date) {
		return dateTimeFormat.format(date);
	}

	/**
	 * The timestamp is in milliseconds since the epoch and is rendered in the JVM default time
	 * zone.
	 */
	public final static String formatDateTimeStringFromTS(long ts) {
		return formatDateTimeString(new Date(ts));
	}

	public final static String formatDateTimeFormStringNow() {
		return formatDateTimeString(new Date());
	}

	public final static synchronized String formatSimpleDateTimeString(Date date) {
		return simpleDateTimeFormat.format(date);
	}

	public final static String formatSimpleDateTimeStringFromTS(long ts) {
		return formatSimpleDateTimeString(new Date(ts));
	}

	public final static String formatDateSimpleTimeStringNow() {
		return formatSimpleDateTimeString(new Date());
	}

	public static synchronized String formatDateString(Date date) {
		return dateFormat.format(date);
	}

	public final static String formatDateStringFromTS(long ts) {
		return formatDateString(new Date(ts));
	}

	public final static String formatDateStringNow() {
		return formatDateString(new Date());
	}

	public final static synchronized String formatSimpleDateString(Date date) {
		return simpleDateFormat.format(date);
	}

	public final static String formatSimpleDateStringFromTS(long ts) {
		return formatSimpleDateString(new Date(ts));
	}

	public final static String formatSimpleDateStringNow() {
		return formatSimpleDateString(new Date());
	}

	public final static synchronized String formatTimeString(Date date) {
		return timeFormat.format(date);
	}

	public final static String formatTimeStringFromTS(long ts) {
		return formatTimeString(new Date(ts));
	}

	public final static String formatTimeStringNow() {
		return formatTimeString(new Date());
	}

	public final static synchronized String formatSimpleTimeString(Date date) {
		// a null date falls back to the current time
		return simpleTimeFormat.format(null == date ? new Date() : date);
	}

	public final static String formatSimpleTimeStringFromTS(long ts) {
		return formatSimpleTimeString(new Date(ts));
	}

	public final static String formatSimpleTimeStringNow() {
		return formatSimpleTimeString(new Date());
	}

	/**
	 * Rewrites yyyyMMddHHmmss text as yyyy-MM-dd HH:mm:ss; the parse and the format each take the
	 * lock separately, one after the other.
	 */
	public final static String formatDateTimeFormSDT(String time)
			throws Exception {
		return formatDateTimeString(parseSimpleDateTime(time));
	}

	public final static synchronized Date parseDateTime(String time) throws Exception {
		// The checked ParseException is rewrapped as a plain Exception with the original as its
		// cause, so its error offset is still reachable through getCause.
		try {
			return dateTimeFormat.parse(time);
		} catch (ParseException e) {
			throw new Exception(e);
		}
	}

	/**
	 * SimpleDateFormat.parse need not consume the whole string, so text that continues after a
	 * matching date, such as a trailing time, is ignored.
	 */
	public final static synchronized Date parseDate(String time) throws Exception {
		try {
			return dateFormat.parse(time);
		} catch (ParseException e) {
			throw new Exception(e);
		}
	}

	public final static synchronized Date parseTime(String time) throws Exception {
		// Only time fields are read, so the date part of the result is left at its default day at
		// the start of the epoch.
		try {
			return timeFormat.parse(time);
		} catch (ParseException e) {
			throw new Exception(e);
		}
	}

	public final static synchronized Date parseSimpleDateTime(String time) throws Exception {
		// Unlike the dashed parsers, the compact ones keep only the message text, so the
		// ParseException and its error offset are lost.
		try {
			return simpleDateTimeFormat.parse(time);
		} catch (ParseException e) {
			throw new Exception("time format error:" + e.getMessage());
		}
	}

	public final static synchronized Date parseSimpleDate(String time) throws Exception {
		try {
			return simpleDateFormat.parse(time);
		} catch (ParseException e) {
			throw new Exception("time format error:" + e.getMessage());
		}
	}

	public final static synchronized Date parseSimpleTime(String time) throws Exception {
		try {
			return simpleTimeFormat.parse(time);
		} catch (ParseException e) {
			throw new Exception("time format error:" + e.getMessage());
		}
	}
}

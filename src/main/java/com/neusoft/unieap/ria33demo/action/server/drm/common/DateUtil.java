/*
 * Formats dates as strings and parses strings into Timestamps with SimpleDateFormat. Null input
 * and unparseable text both yield null.
 */
package com.neusoft.unieap.ria33demo.action.server.drm.common;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	/**
	 * This pattern is non-final, so reassigning it changes getCurrentTimestamp; k is the 1–24 hour
	 * field.
	 */
	public static String dateFormat = "yyyy-MM-dd k:mm:ss";

	public static Timestamp getCurrentTimestamp() {
		// The round trip drops milliseconds, for example 10:15:30.789 becomes 10:15:30.000.
		return getTimestampByString(getFormatDate(new java.util.Date(),
				dateFormat), dateFormat);
	}

	public static String getFormatDate(java.util.Date date, String format) {
		if (date == null)
			return null;
		SimpleDateFormat sDateFormat = new SimpleDateFormat(format);
		String returnDate;
		returnDate = sDateFormat.format(date);
		return returnDate;
	}

	public static Timestamp getTimestampByString(String str, String format) {
		Timestamp sdate = null;
		if (str != null) {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(format);
			try {
				java.util.Date date = sDateFormat.parse(str);
				sdate = new Timestamp(date.getTime());
			} catch (ParseException e) {
				return sdate;
			}
		}
		return sdate;
	}
}

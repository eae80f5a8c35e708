/*
 * Converts between LocalDateTime and Date through the JVM's default time zone, so results change
 * if that zone changes; a null argument throws NullPointerException.
 */
package com.brasavel.daydatejira.util;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

public final class DateUtil {
	public final static Date from(LocalDateTime localDateTime) {
		return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
	}

	public final static LocalDateTime ofInstant(Date date) {
		return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
	}
}

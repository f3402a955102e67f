package org.zendarex.develop.framework.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * Timestamp texts in the layouts of DB2 (yyyy-MM-dd-HH.mm.ss.ffffff), Oracle
 * (yyyy-MM-dd HH:mm:ss.fffffffff) or any SimpleDateFormat pattern.
 */
public class DateTimeUtil {
	/** Names the DB2 layout where a timestamp format is chosen. */
	public static final String db2TimestampFormat = "yyyy-MM-dd-HH.mm.ss.SSSSSS";
	/** Names the Oracle layout where a timestamp format is chosen. */
	public static final String oraTimestampFormat = "yyyy-MM-dd HH:mm:ss.SSSSSSSSS";

	public static String getDB2Timestamp(Timestamp ts) {
		if (ts == null) {
			return null;
		}
		// SimpleDateFormat knows only milliseconds, so the fraction is built from the nanos:
		// 123456789 ns gives "123456".
		String micros = String.format("%06d", ts.getNanos() / 1000);
		return new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.").format(ts) + micros;
	}

	public static String getOracleTimestamp(Timestamp ts) {
		if (ts == null) {
			return null;
		}
		// All nine nanosecond digits, zero-padded: 5000 ns gives "000005000".
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.").format(ts) + String.format("%09d", ts.getNanos());
	}

	public static String getStringTimestamp(Timestamp ts, String format) {
		if (ts == null) {
			return null;
		}
		return new SimpleDateFormat(format).format(ts);
	}
}

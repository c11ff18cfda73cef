// Stand-in for the kobjects IsoDate class shipped with ksoap2 (not served by any registry here):
// parses ISO 8601 date-times such as 2024-05-01T10:20:30, 2024-05-01T10:20:30.123 or
// 2024-05-01T10:20:30.123+02:00 (Z for UTC). Without a zone the time is local.
package org.kobjects.isodate;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class IsoDate {

	public static final int DATE_TIME = 3;

	public static Date stringToDate(String text, int type) {
		text = text.trim();
		int hour = 0, minute = 0, second = 0, millis = 0;
		int pos = 10;
		if (type == DATE_TIME && text.length() > 10 && text.charAt(10) == 'T') {
			hour = Integer.parseInt(text.substring(11, 13));
			minute = Integer.parseInt(text.substring(14, 16));
			second = Integer.parseInt(text.substring(17, 19));
			pos = 19;
			if (pos < text.length() && text.charAt(pos) == '.') {
				int end = pos + 1;
				while (end < text.length() && Character.isDigit(text.charAt(end))) end++;
				millis = Integer.parseInt((text.substring(pos + 1, end) + "000").substring(0, 3));
				pos = end;
			}
		}
		String zone = text.substring(pos);
		Calendar c = zone.length() == 0 ? Calendar.getInstance()
				: Calendar.getInstance(TimeZone.getTimeZone(zone.equals("Z") ? "GMT" : "GMT" + zone));
		c.clear();
		c.set(Integer.parseInt(text.substring(0, 4)), Integer.parseInt(text.substring(5, 7)) - 1,
				Integer.parseInt(text.substring(8, 10)), hour, minute, second);
		c.set(Calendar.MILLISECOND, millis);
		return c.getTime();
	}
}

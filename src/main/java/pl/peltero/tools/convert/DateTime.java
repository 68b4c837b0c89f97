package pl.peltero.tools.convert;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import pl.peltero.i18n.Messages;

/**
 * Conversions between java.util.Date and Delphi TDateTime.
 */
public class DateTime {

	/**
	 * Shared calendar; the synchronized methods hold the class lock while they set and read it.
	 */
	private static final Calendar cal = Calendar.getInstance();

	
	/**
	 * Double, so the milliseconds-of-day division keeps its fraction.
	 */
	private static final double MSECS_IN_DAY = 24.0 * 60 * 60 * 1000;

	/**
	 * Day number of 1899-12-30 in this count, so that date maps to 0, the same epoch getDate uses:
	 * y = 1898, 1898*365 + (474 - 18 + 4) + 364 = 693594.
	 */
	private static final int DATE_DELTA = 693594;
	
	/**
	 * Minimalna prawidlowa data zapisywana w TDataTime.
	 */
	public static final int MIN_DATE;
	
	/**
	 * Maksymalna prawidlowa data zapisywana w TDataTime.
	 */
	public static final int MAX_DATE;
	
	/**
	 * Maksymalna data w milisekundach.
	 */
	public static final long MAX_DATE_IN_MILLIS;
	
	/**
	 * {@value}.
	 */
	public static final String ISO_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	static {
		// Months are zero-based, and set(y, m, d) keeps the current time-of-day fields, so
		// MAX_DATE_IN_MILLIS carries the clock time at class load. intValue drops the fraction.
		cal.set(1971, 0, 1);
		MIN_DATE = getTDateTime(cal).intValue();
		cal.set(9999, 11, 31);
		MAX_DATE = getTDateTime(cal).intValue();
		MAX_DATE_IN_MILLIS = cal.getTimeInMillis();
	}
	
	private DateTime() { }
	
	/**
	 * Get date from Delphi TDateTime.
	 * @param datetime - TDateTime
	 * @return date
	 */
	public static synchronized Date getDate(Double datetime) {
		if (datetime == null) return null;
		return getDate(datetime.doubleValue());
	}

	/**
	 * Get date from Delphi TDateTime.
	 * @param dt - TDateTime
	 * @return date
	 */
	public static synchronized Date getDate(double dt) {
		cal.set(1899, 11, 30, 0, 0, 0);
		cal.add(Calendar.DATE, (int) Math.floor(dt));
		
		// The fraction of the day is split into hours, minutes, seconds and milliseconds, each
		// floored. For example, 2.75 gives 1900-01-01 with 18 hours.
		double oneDayPart = (dt % 1) * 24;
		int hours = (int) Math.floor(oneDayPart);
		
		oneDayPart = (oneDayPart - hours) * 60;
		int minutes = (int) Math.floor(oneDayPart);
		
		oneDayPart = (oneDayPart - minutes) * 60;
		int seconds = (int) Math.floor(oneDayPart);			
		
		oneDayPart = (oneDayPart - seconds) * 1000;
		int miliseconds = (int) Math.floor(oneDayPart);
		
		cal.set(Calendar.HOUR, hours);
		cal.set(Calendar.MINUTE, minutes);
		cal.set(Calendar.SECOND, seconds);
		cal.set(Calendar.MILLISECOND, miliseconds);
		
		return cal.getTime();
	}
	
	/**
	 * Get Delphi TDateTime from given java.util.Date value.
	 * @param date date
	 * @return Delphi TDateTime
	 */
	public static synchronized Double getTDateTime(Date date) {
		if (date == null) {
			return null;
		}
		
		cal.setTime(date);
		
		// Years before 1971 give null instead of a number, and years after 9999 throw.
		if (cal.get(Calendar.YEAR) < 1971) return null;
		if (cal.get(Calendar.YEAR) > 9999) throw new RuntimeException(Messages.tr("Błędna data - rok większy niż 9999."));
		
		// Counts whole days before this year from year 1 using the Gregorian leap rule; y is the
		// number of completed years.
		int y = cal.get(Calendar.YEAR) - 1;
		int leaps = y/4 - y/100 + y/400;
		// The time of day becomes a fraction of a day. For example, 06:00 gives 21600000 /
		// 86400000 = 0.25.
		return y * 365 + leaps + cal.get(Calendar.DAY_OF_YEAR) - DATE_DELTA +
				((cal.get(Calendar.HOUR_OF_DAY) * 3600000 +
				  cal.get(Calendar.MINUTE) * 60000 +
				  cal.get(Calendar.SECOND) * 1000 +
				  cal.get(Calendar.MILLISECOND)) / MSECS_IN_DAY);
	}
	
	public static Integer getTDate(Date date) {
		Double result = getTDateTime(date);
		if (result == null) return null;
		
		return result.intValue();
	}
	
	public static Double getTDateTime(Calendar cal) {
		return getTDateTime(cal.getTime());
	}

	public static Double getCurrentTDateTime() {
		return getTDateTime(new Date());
	}

	public static String getDateTimeString(Date date) {
		return DateFormat.getDateTimeInstance().format(date);
	}

	public static String getDateTimeString(Date date, String dateFormatPattern) {
		return new SimpleDateFormat(dateFormatPattern).format(date);
	}
	
	/**
	 * @return Get today as TDateTime value.
	 */
	public static int getTodayOleDate() {
		// Flooring drops the time part, for example 45000.75 becomes 45000.
		return (int)Math.floor(getCurrentTDateTime());
	}

	public static Date parseDate(String date, String format) throws ParseException {
		return new SimpleDateFormat(format).parse(date);
	}
	
	public static Date parseDate(String date) throws ParseException {
	    return parseDate(date, ISO_DATE_TIME_FORMAT);
	}

	/**
	 * @param date data
	 * @return date pozbawiona czesci czasu
	 */
	public static synchronized Date trimDate(Date date) {
		if (date == null) {
			return null;
		}
		cal.setTime(date);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		return cal.getTime();
	}
	
	/**
	 * Dodaje dni.
	 * @param date data
	 * @param days ile dni dodac
	 * @return nowa data
	 */
	public static synchronized Date addDays(Date date, int days) {
		cal.setTime(date);
		cal.add(Calendar.DATE, days);
		return cal.getTime();
	}
}

package com.lormebex.ui.support;

import com.lormebex.Messages;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * Formatting helpers. Every method uses the JVM default locale and time zone.
 */
public final class DateTimeUtils {

	private DateTimeUtils() {
		//Static class
	}
	
	
	/**
     * Generate an absolute datetime string in the users default locale/timezone.
     * @param datetime Date to be formatted.
     * @return Formatted date string.
     */
    public static String formatDateTime(final Date datetime) {
        if (datetime == null) {
            return null;
        }
        String dateString = null;
        Locale locale = Locale.getDefault();
        TimeZone timeZone = TimeZone.getDefault();

        // The format is a full date with a short time, for example weekday, day, month and year
        // followed by hours and minutes.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT,
                locale);
        format.setTimeZone(timeZone);
        dateString = format.format(datetime);
        
        return dateString;
    }
    
    /**
     * Gets a short date time representation (without seconds).
     * @param datetime given date
     * @return formatted date string
     */
    public static String formatDateTimeShort(final Date datetime) {
    	 if (datetime == null) {
             return null;
         }
         String dateString = null;
         Locale locale = Locale.getDefault();
         TimeZone timeZone = TimeZone.getDefault();

         DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT,
                 locale);
         format.setTimeZone(timeZone);
         dateString = format.format(datetime);
         
         return dateString;
    }
    
    /**
     * Generate a date string followed by the day name in the users default locale/timezone.
     * @param datetime Date to be formatted.
     * @return Formatted date string.
     */
    public static String formatDateWithDay(final Date datetime) {
        if (datetime == null) {
            return null;
        }
        StringBuffer dateBuffer = new StringBuffer();
        Locale locale = Locale.getDefault();
        TimeZone timeZone = TimeZone.getDefault();

        DateFormat shortdate = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
        shortdate.setTimeZone(timeZone);
        String dateString = shortdate.format(datetime);
        
        // This formatter gets no explicit zone, but it still uses the default zone, so the date
        // and the day name describe the same day.
        SimpleDateFormat dayName2 = new SimpleDateFormat("EEEE", locale);
        String dayString = dayName2.format(datetime);

        dateBuffer.append(dateString);
        dateBuffer.append(" - ");
        dateBuffer.append(dayString);
        
        return dateBuffer.toString();
    }
    
    /**
     * Generate a relative date string relative to current date.
     * @param datetime Date to be formatted.
     * @return Formatted date string.
     */
    public static String formatRelativeDate(final Date datetime) {
        if (datetime == null) {
            return null;
        }
        StringBuffer dateBuffer = new StringBuffer();
        Locale locale = Locale.getDefault();
        TimeZone timeZone = TimeZone.getDefault();

        // Today is judged with the default calendar and zone. A date from today shows only the
        // time, and any other date shows the medium date and time.
        if (DateTimeUtils.isToday(datetime)) {
            // Time format string
            DateFormat shortdate = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
            shortdate.setTimeZone(timeZone);
            String dateString = shortdate.format(datetime);
            // Complete status
            dateBuffer.append(Messages.TODAY_DATE_PREFIX + " ");
            dateBuffer.append(dateString);
        } else {// Absolute date+time format string
            DateFormat shortdate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                    DateFormat.MEDIUM, locale);
            shortdate.setTimeZone(timeZone);
            dateBuffer.append(shortdate.format(datetime));
        }

        return dateBuffer.toString();
    }
    
    /**
     * @return day of the week
     */
    public static String getDayOfWeek(final Date date) {
        Locale locale = Locale.getDefault();
        SimpleDateFormat dayName2 = new SimpleDateFormat("EEEE", locale);
        return dayName2.format(date);
    }

    /**
     * Appends count number (in brackets) to the given string.
     * @param string Initial string to which the count will be appended.
     * @param count Number to append or 0.
     * @return Concatenated string.
     */
    public static String appendCount(final String string, final long count) {
        // Only a positive count is appended. For example, ("Inbox", 3) gives "Inbox (3)", while 0
        // or a negative count returns the string unchanged.
        String out = string;

        if (count > 0) {
            out += " (" + count + ")"; //$NON-NLS-1$ //$NON-NLS-2$
        }

        return out;
    }
    
    
    /**
     * Generate a age string relative to current date.
     * @param millis
     *            Age in milliseconds.
     * @return Formatted age string.
     */
    public static String formatAgeYearsToMinutes(final long millis) {
        PeriodFormatterBuilder pfb = new PeriodFormatterBuilder();
        // The age is measured back from now in UTC, so local daylight-saving shifts do not change
        // the split into units.
        DateTime end = new DateTime(System.currentTimeMillis(), ISOChronology.getInstanceUTC());
        DateTime start = end.minus(millis);
        Period period = new Period(start, end);
        // Zero fields and their separators are left out. For example, 90 minutes prints as 1 hour,
        // separator, 30 minutes. Seconds are dropped, so an age under a minute prints an empty
        // string.
        pfb.printZeroNever();
        pfb.appendYears().appendSuffix(Messages.FormatterHelper_0,Messages.FormatterHelper_1).appendSeparator(", "); 
        pfb.appendMonths().appendSuffix(Messages.FormatterHelper_3,Messages.FormatterHelper_4).appendSeparator(", "); 
        pfb.appendWeeks().appendSuffix(Messages.FormatterHelper_2,Messages.FormatterHelper_5).appendSeparator(", ");
        pfb.appendDays().appendSuffix(Messages.FormatterHelper_6,Messages.FormatterHelper_7).appendSeparator(", ");
        pfb.appendHours().appendSuffix(Messages.FormatterHelper_9,Messages.FormatterHelper_10).appendSeparator(Messages.FormatterHelper_11);
        pfb.appendMinutes().appendSuffix(Messages.FormatterHelper_12,Messages.FormatterHelper_13); 
        PeriodFormatter pf = pfb.toFormatter();
        pf = pf.withLocale(Locale.getDefault()); 
        return pf.print(period);
    }
    
    public static String formatAgeDays(final long millis) {
        DateTime end = new DateTime(System.currentTimeMillis(), ISOChronology.getInstanceUTC());
        DateTime start = end.minus(millis);
        // The days period type folds years, months and weeks into days, so 36 hours prints as 1
        // day. An age under one day prints an empty string.
        Period period = new Period(start, end, PeriodType.days());

        PeriodFormatterBuilder pfb2 = new PeriodFormatterBuilder();
        pfb2.printZeroNever();
        pfb2.appendDays().appendSuffix(Messages.FormatterHelper_6, Messages.FormatterHelper_7); 
        PeriodFormatter pf2 = pfb2.toFormatter();
        pf2 = pf2.withLocale(Locale.getDefault());
        return pf2.print(period);
    }
    
    public static String formatOneDecimal(final float decimal) {
    	// DecimalFormat rounds half-even, so 2.25f gives "2.2" and 2.35f gives "2.4" in a locale
    	// that uses '.' as the decimal mark.
    	return new DecimalFormat("0.0").format(decimal);
    }
    
    /**
     * Uses today's date.
     * @return True if the date is from today.
     */
    public static boolean isToday(final Date dateToCompare) {
    	// A null date throws IllegalArgumentException through isSameDay.
    	return isSameDay(dateToCompare, Calendar.getInstance().getTime());
    }
    
    /**
     * Compares two dates without time.
     * <p>This method compares two instances of <code>Date</code> 
     * to see if they occur on the same day.
     * That is, it compares the era, calendar year and day of the year
     * of both instances. 
     * The times are ignored. 
     *
     * @param date1 first date
     * @param date2 second date
     */
    private static boolean isSameDay(final Date date1, final Date date2) {
    	if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
    	Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameCalendarDay(cal1, cal2);
    }
    
    /**
     * <p>
     * Checks if two calendars represent the same day ignoring time.
     * </p>
     * 
     * @param cal1 the first calendar to compare, not altered, not null.
     * @param cal2 the second calendar to compare, not altered, not null.
     */
    private static boolean isSameCalendarDay(final Calendar cal1, final Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // Comparing era, year and day-of-year fully identifies a calendar day. Month and
        // day-of-month would give the same result.
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
        		cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
        		cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }
}

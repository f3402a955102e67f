package calendar.model;

import com.gtech.base.util.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
  * Definition of a time scale to use as x-axis values in a calendar panel.
  */
public class TimeScale {
	private int type;
	private int calendarField;
	private int weekStart = Calendar.MONDAY;
	private int step = 1;
	private Calendar origin;

	/*
	 * Constructor 
	 * 
	 */
	public TimeScale( int type )
	{
		// DATE is the default field, which covers type 2. Type 0 steps 20 minutes per unit.
		this.type = type;
		this.calendarField = Calendar.DATE;
		switch( type ) {
		case 1: calendarField = Calendar.HOUR_OF_DAY;break;
		case 0: calendarField = Calendar.MINUTE; step = 20; break;
		case 3: calendarField = Calendar.WEEK_OF_YEAR; break;
		case 4: calendarField = Calendar.MONTH; break;
		case 5: calendarField = Calendar.MONTH; break;
		}
		anchor(CalendarUtil.newCalendar());
	}
	
	/*
	 * Anchor the origin of the time scale to the specified date
	 */
	public void anchor( Calendar input ) 
	{
		origin = CalendarUtil.newCalendar();
		if (input  != null)
			origin.setTimeInMillis(input.getTimeInMillis());
		
		switch(type) {
		// Moves the origin to the Sunday of the origin's current week.
		case 3: origin.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY);break;
		case 4: origin.set(Calendar.DAY_OF_MONTH,1);break;
		// Snaps to the first month of the quarter, e.g. month index 7 gives 2 * 3 = 6.
		case 5: int m = origin.get(Calendar.MONTH) / 3;origin.set(Calendar.MONTH,m*3);break;
		}
		
		
		if( type > 1 )
			origin.set(Calendar.HOUR_OF_DAY,0);
		if( type > 0 )
			origin.set(Calendar.MINUTE,0);
		else 
			origin.set(Calendar.MINUTE,20 * ( origin.get(Calendar.MINUTE) / 20 ));
		origin.set(Calendar.SECOND,0);
		origin.set(Calendar.MILLISECOND,0);
		
	}
	
	/*
	 * Get the date at the specified position in the scale
	 */
	public Calendar shiftBy(int shift) 
	{
		Calendar cal = CalendarUtil.newCalendar();
		cal.setTimeInMillis(origin.getTimeInMillis());
		// Each unit is step fields, e.g. type 0 with shift 3 adds 60 minutes.
		cal.add(calendarField, shift * step);
		
		return cal;
	}
	
	/*
	 * Tell me if this is a start of a period
	 */
	public boolean isPeriodStart(Calendar date)
	{
		switch (type) {
			case 1: 
				if(date.get(Calendar.HOUR_OF_DAY) == 0)
					return true;
				else
					return false;
			case 0:
				if(date.get(Calendar.MINUTE) == 0)
					return true;
				else
					return false;
			case 2: 
				if(date.get(Calendar.DAY_OF_WEEK) == weekStart)
					return true;
				else
					return false;
			case 3: 
				if(date.get(Calendar.WEEK_OF_MONTH) == 1)
					return true;
				else
					return false;
			case 4: 
				if(date.get(Calendar.MONTH) % 3 == 0)
					return true;
				else
					return false;
			case 5: 
				if(date.get(Calendar.MONTH) == 0)
					return true;
				else
					return false;
			default:
				return false;
		}
	}
	
	/**
	 * @return The type of this time scale.
	 */
	public int getType()
	{
		return type;
	}
	
	/**
	 * Truncate the dates at the start of the period (month, day, etc).
	 * 
	 * @param input The input date which needs truncating.
	 * @return The calendar date which has been truncated.
	 */
	public Calendar truncate(Calendar input)
	{
		Calendar mark=CalendarUtil.newCalendar();
		if (input!=null)
			mark.setTimeInMillis(input.getTimeInMillis());
		// The checks cascade, so higher types also clear every finer field below them.
		if (type>=5)
		{
			mark.set(Calendar.MONTH, (mark.get(Calendar.MONTH) / 3) * 3);
		}
		if (type>=4)
		{
			mark.set(Calendar.DAY_OF_MONTH, 1);
		}
		else if (type>=3)
		{
			mark.set(Calendar.WEEK_OF_MONTH, 1);
		}
		if (type>=1)
		{
			mark.set(Calendar.HOUR_OF_DAY, 0);
		}
		if (type>=0)
		{
			mark.set(Calendar.MINUTE, 0);
		}
		mark.set(Calendar.SECOND, 0);
		mark.set(Calendar.MILLISECOND, 0);
		return mark;
	}
	
	/**
	 * Convert the date at the given shift into a formatted string which can be
	 *  used as a label on the scale.
	 * @param shift The position in the scale.
	 * @return The label text.
	 */
	public String formatLabel(int shift ) 
	{
		Calendar date = shiftBy(shift);
		SimpleDateFormat formatter;
		switch (type) {
			case 0:
				formatter = new SimpleDateFormat("dd/MM/yy, HH:mm");
				return formatter.format(date.getTime());
			case 1:
				formatter = new SimpleDateFormat("dd/MM/yy, HH:00");
				return formatter.format(date.getTime());
			case 2: 
				formatter = new SimpleDateFormat("dd MMMM yy, EEEE");
				return formatter.format(date.getTime());
			case 3: 
				formatter = new SimpleDateFormat("dd/MM/yy - w");
				return formatter.format(date.getTime());
			case 4: 
				formatter = new SimpleDateFormat("MM/yy");
				return formatter.format(date.getTime());
			case 5: 
				// The quarter number runs 1-4, e.g. month index 7 gives 1 + 2 = 3.
				return "Çeyrek " + (1 + date.get(Calendar.MONTH) / 3); 
			default:
				return "";
		}
	}
	
	/*
	 * Get the position of the date on the scale, in scale units
	 */
	public double position(Calendar date, int shift) 
	{
		// The millisecond offset is multiplied by shift before scaling into units.
		long difference = (date.getTimeInMillis() - origin.getTimeInMillis()) * shift;
		switch ( type ) {
		case 0:
			return difference / (20.0 * 60.0 * 1000.0);
		case 1:
			return difference / (60.0 * 60.0 * 1000.0);
		case 2:
			// Floored, so a date anywhere within a day maps to that day's whole index.
			return Math.floor(difference / (24.0 * 60.0 * 60.0 * 1000.0));
		case 3:
			return difference / (60.0 * 60.0 * 24.0 * 7.0 * 1000.0);
		case 4: 
			int o = origin.get(Calendar.YEAR) * 12 + origin.get(Calendar.MONTH) + 1;
			int c = date.get(Calendar.YEAR) * 12 + date.get(Calendar.MONTH) + 1 - o;
			// Adds the fraction of the month elapsed, e.g. origin in January and date 15 March (31
			// days) gives 2 + 15/31, about 2.48.
			return c + (date.get(Calendar.DATE) / (double)date.getActualMaximum(Calendar.DATE));
		case 5:
			int p = (origin.get(Calendar.YEAR) * 4 + origin.get(Calendar.MONTH) / 3);
			int q = (date.get(Calendar.YEAR) * 4 + date.get(Calendar.MONTH) / 3); 
			return  q - p + (date.get(Calendar.DATE) / (3 * (double)date.getActualMaximum(Calendar.DATE)));

		}
		return 0.0;
	}
	
	/*
	 * Get the position of the end date 
	 */
	public double endPosition(Calendar date, int shift) 
	{
		long difference = (date.getTimeInMillis() - origin.getTimeInMillis()) * shift;
		switch ( type ) {
		case 0:
			return difference / (20.0 * 60.0 * 1000.0);
		case 1:
			return difference / (60.0 * 60.0 * 1000.0);
		case 2:
			// The extra 1 makes an end date cover its whole day cell, unlike position.
			return 1 + Math.floor(difference / (24.0 * 60.0 * 60.0 * 1000.0));
		case 3:
			return difference / (60.0 * 60.0 * 24.0 * 7.0 * 1000.0);
		case 4: 
			int o = origin.get(Calendar.YEAR) * 12 + origin.get(Calendar.MONTH) + 1;
			int c = date.get(Calendar.YEAR) * 12 + date.get(Calendar.MONTH) + 1 - o;
			return c + (date.get(Calendar.DATE) / (double)date.getActualMaximum(Calendar.DATE));
		case 5:
			int p = (origin.get(Calendar.YEAR) * 4 + origin.get(Calendar.MONTH) / 3);
			int q = (date.get(Calendar.YEAR) * 4 + date.get(Calendar.MONTH) / 3); 
			return  q - p + (date.get(Calendar.DATE) / (3 * (double)date.getActualMaximum(Calendar.DATE)));

		}
		return 0.0;
	}

}

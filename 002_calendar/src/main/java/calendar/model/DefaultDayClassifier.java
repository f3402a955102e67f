package calendar.model;

import java.util.Calendar;

public class DefaultDayClassifier implements DayClassifier 
{
	@Override
	public int dayType(Calendar date, int rowcategory)
	{
		// Weekends are very special (2) for row categories up to 2
		if (rowcategory<=2)
		{
			int wday=date.get(Calendar.DAY_OF_WEEK);
			if ((wday==Calendar.SUNDAY) || (wday==Calendar.SATURDAY))
			{
				return 2;
			}
		}
		switch (rowcategory)
		{
			case 0:
			case 1:
			{
				// Out-of-hours times are special (1)
				int hour=date.get(Calendar.HOUR_OF_DAY);
				// Working hours are 08:00 up to but not including 18:00, so 07:59 and 18:00 both
				// give 1.
				if ((hour<8) || (hour>=18))
				{
					return 1;
				}
				return 0;
			}					
			case 2:
			{
				return 0;
			}				
		}
		return 0;
	}

}

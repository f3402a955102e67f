package calendar.model;

import java.util.Calendar;

/**
 * Interface which associates a date (time) with a day type.
 */
public interface DayClassifier
    {
		/**
		 * For a given date, indicate its type.<br>
		 * <br>
		 * The type is returned as one of:-<br>
		 * <li>0 - normal<br>
		 * <li>1 - special<br>
		 * <li>2 - very special<br>
		 * <br>
		 * <br>
		 * @param date Date for which type required.
		 * @param rowcategory Category of row.
		 * @return Type as one of the values above.
		 */
		public int dayType(Calendar date, int rowcategory);
    }

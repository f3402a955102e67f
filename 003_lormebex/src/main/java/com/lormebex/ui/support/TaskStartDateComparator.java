package com.lormebex.ui.support;

import com.lormebex.data.model.subthought.ThoughtTask;

import java.sql.Timestamp;
import java.util.Comparator;

/**
 * This comparator can be used to sort tasks by their start time.
 * Null is allowed and will be set at the beginning.
 */
public class TaskStartDateComparator implements Comparator {

	/**
	 * Empty constructor.
	 */
	public TaskStartDateComparator() {
		
	}
	
	/**
	 * Compares the start date of both tasks. Null is allowed and foreseen 
	 * at the beginning.
	 * 
	 * @param b1
	 * @param b2
	 * @return
	 */
	public int compareStartDates(ThoughtTask b1, ThoughtTask b2) {
		Timestamp startB1 = b1.getStartDate();
		Timestamp startB2 = b2.getStartDate();

		// Null start dates sort before every set date; two nulls are equal.
		if(startB1 != null && startB2 != null) {
			return b1.getStartDate().compareTo(b2.getStartDate());
		}
		else if(startB1 != null && startB2 == null) {
			// b2 has null value, therefore b1 is newer that b2
			return 1;
		}
		else if(startB1 == null && startB2 != null) {
			// b1 has null value, therefore b1 is older that b2
			return -1;
		}
		return 0;
	}
	
	/**
	 * Raw Comparator: both arguments must be ThoughtTask, or the cast throws ClassCastException.
	 */
	@Override
	/**
	 * Compares the start date of both tasks. Null is allowed and foreseen 
	 * at the beginning.
	 * 
	 * @param o1
	 * @param o2
	 * @return
	 */
	public int compare(Object o1, Object o2) {
		return compareStartDates((ThoughtTask)o1, (ThoughtTask)o2);
	}
}

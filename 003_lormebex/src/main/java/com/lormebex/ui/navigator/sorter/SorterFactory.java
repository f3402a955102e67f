package com.lormebex.ui.navigator.sorter;

import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Creates the navigator's sorters by name.
 */
public class SorterFactory {

	private static final SorterFactory INSTANCE = new SorterFactory();

	private SorterFactory() {
	}

	public static SorterFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * @return a new sorter of the given order; an unknown (null) order gives the creation date
	 *         order, the navigator's default.
	 */
	public ViewerComparator getSorter(SorterName name) {
		if (name == null) {
			return new CreateDateSorter();
		}
		switch (name) {
		case NAME_SORTER:
			return new NameSorter();
		case MODIFICATION_DATE_SORTER:
			return new ModificationDateSorter();
		case LAST_VIEW_DATE_SORTER:
			return new LastViewDateSorter();
		case COLOR_SORTER:
			return new ColorSorter();
		case FREE_HAND_SORTER:
			return new FreeHandSorter();
		case TAG_NAME_SORTER:
			return new TagNameSorter();
		case TOP_TAG_SORTER:
			return new TopTagSorter();
		case PROJECT_END_DATE_SORTER:
			return new ProjectEndDateSorter();
		case CREATE_DATE_SORTER:
		default:
			return new CreateDateSorter();
		}
	}
}

package com.lormebex.ui.navigator.sorter;

/**
 * The navigator's sort orders. The key, the id as text, is what the settings store as the last
 * sort order.
 */
public enum SorterName {

	NAME_SORTER(1),
	CREATE_DATE_SORTER(2),
	MODIFICATION_DATE_SORTER(3),
	LAST_VIEW_DATE_SORTER(4),
	COLOR_SORTER(5),
	FREE_HAND_SORTER(6),
	TAG_NAME_SORTER(7),
	TOP_TAG_SORTER(8),
	PROJECT_END_DATE_SORTER(9);

	private final int id;

	private SorterName(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public String getKey() {
		return String.valueOf(id);
	}

	/**
	 * @return the sort order stored under the key, or null for an unknown key.
	 */
	public static SorterName fromKey(String key) {
		for (SorterName name : values()) {
			if (name.getKey().equals(key)) {
				return name;
			}
		}
		return null;
	}
}

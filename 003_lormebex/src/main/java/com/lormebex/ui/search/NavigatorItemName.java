package com.lormebex.ui.search;

/**
 * The navigator's predefined searches. The key is what the search field shows for a search and
 * what the user may type there to run it again.
 */
public enum NavigatorItemName {

	CLEAR_SEARCH(""),
	UNKNOWN_SEARCH("#unknown"),
	MY_NEXT_TASKS("#next-tasks"),
	TASKS("#tasks"),
	OFFICE_TASKS("#office-tasks"),
	PRIVATE_TASKS("#private-tasks"),
	OTHER_TASKS("#other-tasks"),
	IN_PROGRESS_TASKS("#tasks-in-progress"),
	CLOSED_TASKS("#closed-tasks"),
	NEXT_OFFICE_TASKS("#next-office-tasks"),
	NEXT_PRIVATE_TASKS("#next-private-tasks"),
	NEXT_OTHER_TASKS("#next-other-tasks"),
	CLOSED_OFFICE_TASKS("#closed-office-tasks"),
	CLOSED_PRIVATE_TASKS("#closed-private-tasks"),
	CLOSED_OTHER_TASKS("#closed-other-tasks"),
	IN_PROGRESS_OFFICE_TASKS("#office-tasks-in-progress"),
	IN_PROGRESS_PRIVATE_TASKS("#private-tasks-in-progress"),
	IN_PROGRESS_OTHER_TASKS("#other-tasks-in-progress"),
	PROJECTS("#projects"),
	OFFICE_PROJECTS("#office-projects"),
	PRIVATE_PROJECTS("#private-projects"),
	OTHER_PROJECTS("#other-projects"),
	OPEN_PROJECTS("#open-projects"),
	IN_PROGRESS_PROJECTS("#projects-in-progress"),
	CLOSED_PROJECTS("#closed-projects"),
	CLOSED_OFFICE_PROJECTS("#closed-office-projects"),
	CLOSED_PRIVATE_PROJECTS("#closed-private-projects"),
	CLOSED_OTHER_PROJECTS("#closed-other-projects"),
	IN_PROGRESS_OFFICE_PROJECTS("#office-projects-in-progress"),
	IN_PROGRESS_PRIVATE_PROJECTS("#private-projects-in-progress"),
	IN_PROGRESS_OTHER_PROJECTS("#other-projects-in-progress"),
	EVENTS("#events");

	private final String key;

	private NavigatorItemName(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * @return the predefined search with the given key (case and outer blanks ignored), or
	 *         UNKNOWN_SEARCH when none has it: the text is then a free text search.
	 */
	public static NavigatorItemName fromKey(String key) {
		if (key != null && key.trim().length() > 0) {
			for (NavigatorItemName name : values()) {
				if (name != CLEAR_SEARCH && name.key.equalsIgnoreCase(key.trim())) {
					return name;
				}
			}
		}
		return UNKNOWN_SEARCH;
	}
}

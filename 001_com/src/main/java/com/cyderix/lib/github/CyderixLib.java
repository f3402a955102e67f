package com.cyderix.lib.github;

import java.util.ArrayList;

/**
 * An entry (folder or example script) of the knowledge-base repository. The content is fetched on
 * first use; the history is filled by LibRemoteLoader.loadHistory.
 */
public class CyderixLib {
	private String name;
	private String path;
	private String content;
	private ArrayList<LibHistory> history;

	public CyderixLib(String name, String path) {
		this.name = name;
		this.path = path;
	}

	/** The file name without its extension: the code of the script it installs as. */
	public String getScriptName() {
		// Only a dot after the first character counts: "sort.js" gives "sort", while ".hidden" and
		// "README" stay whole.
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}

	public String getContent() throws Exception {
		// Fetched once and cached. A failed fetch leaves it null, so the next call tries again.
		if (content == null)
			content = LibRemoteLoader.loadContent(this);
		return content;
	}

	/** The description given when the example was submitted: the message of its first commit. */
	public String getDetails() throws Exception {
		if (history == null)
			LibRemoteLoader.loadHistory(this);
		// The last entry of the history is taken as the first commit. No commits gives an empty
		// text.
		return history.isEmpty() ? "" : history.get(history.size() - 1).getMessage();
	}

	/**
	 * Null until loadHistory has run.
	 */
	public ArrayList<LibHistory> getHistory() {
		return history;
	}

	void setHistory(ArrayList<LibHistory> history) {
		this.history = history;
	}
}

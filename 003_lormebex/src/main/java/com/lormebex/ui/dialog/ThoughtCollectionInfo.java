/*
 * Collects statistics about the current account's thought collection once, in its constructor, and
 * keeps them as display-ready strings and Thought references for an info dialog. The account ID
 * comes from the preferences, and every DAO query runs inside one try block. A
 * ThoughtDataException is logged, not thrown, so after a failure the getters return whatever was
 * filled in before it: empty strings and null thoughts for everything after the failing call.
 */
package com.lormebex.ui.dialog;

import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.support.AttachmentUtils;
import com.lormebex.ui.support.DaoProvider;

import java.text.NumberFormat;

/**
 * Extracts information out of a DAO to provide information about the 
 * thought collection in a safe way to the user (UI).
 */
public class ThoughtCollectionInfo {

	/**
	 * Stay null if a query throws before they are assigned, so callers must null-check them before
	 * use.
	 */
	private Thought createdThought = null;
	private Thought viewedThought = null;
	private Thought modifiedThought = null;
	
	/**
	 * Empty defaults are what the dialog shows for any value not reached before a failure.
	 */
	private String totalCount = "";
	private String thoughtCount = "";
	private String projectCount = "";
	private String taskCount = "";
	private String eventCount = "";
	private String trashCount = "";
	private String mobileCount = "";
	private String attachmentCount = "";
	private String attachmentSize = "";
	
	public ThoughtCollectionInfo() {
		// DAOs are fetched from DaoProvider outside the try block, so a failure there propagates
		// to the caller instead of being logged.
		final ThoughtDao thoughtDao = DaoProvider.getThoughtDao();
		final AttachmentDao attachmentDao = DaoProvider.getAttachmentDao();
		
		final long accountId = PreferenceAccessor.getInstance().getAccountId();
		try {
			createdThought = thoughtDao.findFirstCreatedThought(accountId);
			viewedThought = thoughtDao.findMostViewedThought(accountId);
			modifiedThought = thoughtDao.findMostModifiedThought(accountId);
			
			// Only the total and the plain-thought count are locale-formatted with grouping, for
			// example 12345 becomes "12,345" in an English locale. The other counts use
			// String.valueOf and show no separators.
			totalCount = formatNumber(thoughtDao.countAll(accountId));
			thoughtCount = formatNumber(thoughtDao.countByType(
				ThoughtType.THOUGHT, accountId));
			projectCount = String.valueOf(thoughtDao.countByType(
				ThoughtType.PROJECT, accountId));
			taskCount = String.valueOf(thoughtDao.countByType(
				ThoughtType.TASK, accountId));
			eventCount = String.valueOf(thoughtDao.countByType(
				ThoughtType.EVENT, accountId));
			trashCount = String.valueOf(thoughtDao.countByState(
				ThoughtState.TRASH, accountId));
			mobileCount = String.valueOf(thoughtDao.countByState(
				ThoughtState.MOBILE, accountId));
			attachmentCount = String.valueOf(attachmentDao.countCollectionAttachments(accountId));
			// The total attachment size is turned into a size string by AttachmentUtils rather
			// than shown as a raw number.
			attachmentSize = AttachmentUtils.formatSize(
				attachmentDao.getCollectionTotalSize(accountId));
		} catch (final ThoughtDataException e) {
			LogHelper.error("Can't retrieve thought collection info", e);
		}
	}
	
	/**
	 * Uses the default-locale NumberFormat; a new instance is fetched on each call.
	 */
	private String formatNumber(final int number) {
		return NumberFormat.getInstance().format(number);
	}
	
	public Thought getCreatedThought() {
		return createdThought;
	}
	
	public Thought getViewedThought() {
		return viewedThought;
	}
	
	public Thought getModifiedThought() {
		return modifiedThought;
	}
	
	public String getThoughtCount() {
		return thoughtCount;
	}
	
	public String getProjectCount() {
		return projectCount;
	}
	
	public String getTaskCount() {
		return taskCount;
	}

	public String getEventCount() {
		return eventCount;
	}
	
	public String getTrashCount() {
		return trashCount;
	}
	
	public String getMobileCount() {
		return mobileCount;
	}
	
	public String getTotalCount() {
		return totalCount;
	}
	
	public String getAttachmentCount() {
		return attachmentCount;
	}
	
	public String getAttachmentSize() {
		return attachmentSize;
	}
}

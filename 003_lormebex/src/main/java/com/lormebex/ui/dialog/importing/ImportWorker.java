/*
 * Copies the selected thoughts from an export into the current collection on a background thread
 * and reports progress to the import dialog. The first pass inserts each selected thought with its
 * tags and attachments and maps old ids to new ones. The second pass recreates links and
 * parent-child relations among the imported thoughts and rewrites link markup in their content.
 * The third creates a dated summary thought, hangs the top-level or parentless imported thoughts
 * under it, and records each change through a ChangeBuilder.
 */
package com.lormebex.ui.dialog.importing;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.dao.ThoughtLinkDao;
import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtLink;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.data.sync.ChangeBuilder;
import com.lormebex.export.version1.ExportEventData;
import com.lormebex.export.version1.ExportProjectData;
import com.lormebex.export.version1.ExportTaskData;
import com.lormebex.export.version1.ExportThought;
import com.lormebex.export.version1.XmlExportThought;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.support.AttachmentUtils;
import com.lormebex.ui.support.DateTimeUtils;
import com.lormebex.ui.support.DaoProvider;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

class ImportWorker implements Runnable {

	final ImportThread dialog;
	
	ImportWorker(ImportThread dialog) {
		this.dialog = dialog;
	}
		
	@Override
	public void run() {
		// performImport catches any Exception itself and only sets failed, so the final 100
		// percent update and the completion update follow even after a failed import.
		performImport();

		String finishedText = Messages.ImportProgressDialog_6;
		if (dialog.progressDialog.failed) {
			finishedText = Messages.ImportProgressDialog_7;
		}
		dialog.progressDialog.updateProgress(100, finishedText, true);

		showCompletion();
	}
	
	private void performImport() {
		int thoughtCount = 1;
		try {
			long databaseId = PreferenceAccessor.getInstance().getCollectionId();
			
			ThoughtDao thoughtDao = DaoProvider.getThoughtDao();
			TagDao tagDao = DaoProvider.getTagDao();
			ThoughtLinkDao thoughtLinkDao = DaoProvider.getThoughtLinkDao();
			AttachmentDao attachmentDao = DaoProvider.getAttachmentDao();
			ThoughtChildDao thoughtChildDao = DaoProvider.getThoughtChildDao();
			
			// Maps each exported thought id to the id of its newly inserted copy. The later passes
			// use it to translate links and child relations, and skip ids missing from it.
			Map<Long, Long> importedThoughtIds = new HashMap<Long, Long>();
			// Holds the reloaded copy of each inserted thought by its new id, so the link pass
			// edits and saves the same object across several links.
			Map<Long, Thought> modifiedThoughts = new HashMap<Long, Thought>();
			
			// Group 1 captures the exported thought id in a link target, and group 2 the optional
			// mid parameter.
			Pattern linkPattern = Pattern.compile("http\\:\\/\\/notes-app\\.example\\/open\\?id=EXPORT-(\\d*)(&mid=[a-zA-Z_0-9-]*)?"); //$NON-NLS-1$
			
			// Matches a whole styled anchor around an exported link; group 3 is the link text that
			// unwrapLinks keeps.
			Pattern allinks = Pattern.compile("<font  color = \"#0000ff\"><a href=\"http\\:\\/\\/notes-app\\.example\\/open\\?id=EXPORT-(\\d*)(&mid=[a-zA-Z_0-9-]*)?\" class=\"thoughtLink \"  onclick=\"javascript: return false;\" >(.*?)</a></font>"); //$NON-NLS-1$

			int attachmentCounter = 0;
			long attizesize = 0L;
			
			// Only the first progress update sets the status text; later updates move only the
			// bar.
			boolean updateText = true;
			String impotingText = NLS.bind(Messages.ImportProgressDialog_8, String.valueOf(dialog.progressDialog.thoughtIds.size()));
			
			for (XmlExportThought xmlThought : dialog.progressDialog.exportContent.getExportThoughts()) {
				ExportThought oldThought = xmlThought.getExportThought();
						
				if (dialog.progressDialog.thoughtIds.contains(oldThought.getId())) {
					Thought thought = toThought(oldThought);
					Long newId = thoughtDao.insert(thought);
					// Reloads the inserted thought so the maps and the change record hold the
					// stored version, including the mobile thought id that the later passes read
					// for links and children.
					Thought thought2 = thoughtDao.getThought(newId);
					ChangeBuilder changeBuilder = new ChangeBuilder(thought2);
					changeBuilder.recordCreated();
					
					modifiedThoughts.put(newId, thought2);
					importedThoughtIds.put(oldThought.getId(), newId);
					
					Set<String> tagNames = toTagNames(xmlThought.getTags());
					if (tagNames.size() > 0) {
						tagDao.addTags(newId, tagNames, databaseId);
						changeBuilder.recordTags(new ArrayList<String>(tagNames));
					}
					
					List<Attachment> attachments = xmlThought.getAttachments();
					if (attachments != null && attachments.size() > 0) {
						for (Attachment at : attachments) {
							// Each attachment is copied into a new record that keeps its name,
							// payload and size. The record gets the new thought id, the current
							// collection, and the current time as both attached and modified date.
							// The count and byte total feed the summary.
							Attachment a = new Attachment();
							a.setAttachedDate(new Timestamp(System.currentTimeMillis()));
							a.setFilename(at.getFilename());
							a.setPayload(at.getPayload());
							a.setThoughtId(newId);
							a.setSize(at.getSize());
							a.setModifiedDate(new Timestamp(System.currentTimeMillis()));
							a.setCollectionId(databaseId);
							attachmentDao.insert(a);
							changeBuilder.recordAttachment(a);
							
							attachmentCounter++;
							attizesize += at.getSize();
						}
					}
					
					int progress = progressFor(thoughtCount++);
					
					dialog.progressDialog.updateProgress(progress, impotingText, updateText);
					updateText = false;
				}
			}
			
			// The second pass needs the complete id map from the first, because a link or child
			// relation may point at a thought that appears later in the export.
			for (XmlExportThought xmlThought : dialog.progressDialog.exportContent.getExportThoughts()) {

				if (dialog.progressDialog.thoughtIds.contains(xmlThought.getExportThought().getId())) {
					
					for (ThoughtLink link : xmlThought.getLinks()) {
						Long oldLinkFromId = link.getFromId();
						Long oldLinkToId = link.getToId();
						
						Long newLinkFromId = importedThoughtIds.get(oldLinkFromId);
						
						// A link is recreated only when both ends were imported; otherwise the
						// link markup keeps its exported id.
						if (importedThoughtIds.containsKey(oldLinkFromId) && importedThoughtIds.containsKey(oldLinkToId)) {

							Long newLinkToId = importedThoughtIds.get(oldLinkToId);
							
							thoughtLinkDao.addLink(newLinkFromId, newLinkToId);
							
							Thought fromThought = modifiedThoughts.get(newLinkFromId);
							Thought toThought = modifiedThoughts.get(newLinkToId);
						
							// Only links whose exported id equals the old target id are rewritten,
							// to point at the new id with the target's mobile id; all other links
							// stay as they are.
							String newContent = replaceLinkIds(linkPattern, fromThought.getContent(), oldLinkToId, newLinkToId, toThought.getMobileThoughtId());

							fromThought.setContent(newContent);
							thoughtDao.update(fromThought, false);
							
							modifiedThoughts.put(newLinkFromId, fromThought);
							
							ChangeBuilder b = new ChangeBuilder(fromThought);
							b.recordContent(newContent);
						}

					}
					
					Long newId = importedThoughtIds.get(xmlThought.getExportThought().getId());
					Thought thought = modifiedThoughts.get(newId);
					
					// Runs after this thought's links were rewritten. Rewritten links no longer
					// have the export id form that allinks requires, so only anchors still
					// pointing at exported ids are replaced by their text.
					String newContent = unwrapLinks(allinks, thought.getContent());
					
					thought.setContent(newContent);
					thoughtDao.update(thought, false);
					
					modifiedThoughts.put(newId, thought);
					
					ChangeBuilder b = new ChangeBuilder(thought);
					b.recordContent(newContent);

					for (ThoughtChild child : xmlThought.getExportedChildren()) {

						Long oldChildId = child.getChildId();
						Long oldParentId = child.getParentId();
						
						// A child relation is recreated only when both parent and child were
						// imported, and the parent records the child's mobile id.
						if (importedThoughtIds.containsKey(oldChildId) && importedThoughtIds.containsKey(oldParentId)) {

							Long newChildId = importedThoughtIds.get(oldChildId);
							Long newParentId = importedThoughtIds.get(oldParentId);
							
							ThoughtChild newChild = new ThoughtChild();
							newChild.setChildId(newChildId);
							newChild.setParentId(newParentId);
							
							thoughtChildDao.insert(newChild);
							
							// add to builder for sync
							
							Thought parent = thoughtDao.getThought(newParentId);
							Thought child2 = thoughtDao.getThought(newChildId);

							ChangeBuilder parentB = new ChangeBuilder(parent);
							parentB.recordChild(child2.getMobileThoughtId());
							
						}
					}
				}
			}
						
			// add imported tag
			
			dialog.progressDialog.updateProgress(90, Messages.ImportProgressDialog_9, true);
			Date now = new Date();
			String dateStr = DateTimeUtils.formatDateTime(new Date());
			String countStr = String.valueOf(dialog.progressDialog.thoughtIds.size());
			String sizeStr = String.valueOf(attachmentCounter) + " (" + AttachmentUtils.formatSize(attizesize) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			
			String title = summaryTitle(now );
			Thought itag = ModelHelper.createThought(title, ThoughtType.THOUGHT, databaseId);
			String htmlContent = buildHtmlSummary(dateStr, countStr, sizeStr);
			String plainContent = buildPlainSummary(dateStr, countStr, sizeStr);
			itag.setContent(htmlContent);
			itag.setRawContent(plainContent);
			
			// The summary thought gets its own new id and becomes rootThought, which the dialog's
			// show-result button opens.
			Long tagRootId = thoughtDao.insert(itag);
			
			dialog.progressDialog.rootThought = thoughtDao.getThought(tagRootId);
			
			ChangeBuilder b = new ChangeBuilder(dialog.progressDialog.rootThought);
			b.recordCreated();
			
			for (XmlExportThought xmlThought : dialog.progressDialog.exportContent.getExportThoughts()) {
				long oldThoughtId = xmlThought.getExportThought().getId();
				
				// Runs after the child pass, so isUnlinked sees the relations created there. A
				// thought is attached under the summary when the export marks it as top-level, or
				// when its copy still has no parent.
				if ( dialog.progressDialog.thoughtIds.contains(oldThoughtId)
						     && (xmlThought.isTopParentThought() || isUnlinked(thoughtChildDao, importedThoughtIds, oldThoughtId)) 
						     && importedThoughtIds.containsKey(oldThoughtId)) {

					Long newId = importedThoughtIds.get(oldThoughtId);

					ThoughtChild child = new ThoughtChild();
					child.setChildId(newId);
					child.setParentId(tagRootId);
					
					thoughtChildDao.insert(child);
					
					// add to builder for sync

					Thought newthought = thoughtDao.getThought(newId);
					b.recordChild(newthought.getMobileThoughtId()); 

				
				}
			}
			
			// Refreshes the tags and the navigator views so the new thoughts show up; this is
			// reached only when no earlier step threw.
			tagDao.refreshTags(databaseId);
			
			ThoughtsNavigator n = Activator.getDefault().getThoughtsNavigator();
			n.ensureTaggedViewer();
			n.refreshViewers();

		} catch (Exception e) {
			LogHelper.logError("Import Error", e); //$NON-NLS-1$
			dialog.progressDialog.failed = true;
		}
	}
	
	
	/*
	 * Checks whether the imported copy of a thought has no parent yet.
	 */
	private boolean isUnlinked(ThoughtChildDao thoughtChildDao, Map<Long, Long> idmap, long oldThoughtId) {
		// True only when the old id was imported and its copy has no parent in the store; an id
		// absent from the map gives false.
		boolean b = false;
		if (idmap.containsKey(oldThoughtId)) {
			Long nid = idmap.get(oldThoughtId);
			if (!thoughtChildDao.hasParent(nid)) {
				b = true;
			}
		}
		return b;
	}
	
	/**
	 * Null or empty content yields an empty string. appendReplacement is called only for matching
	 * ids, so a non-matching link is copied unchanged by the next appendReplacement or appendTail.
	 * Example: with oldToId 7 and newID 42, a link carrying id 7 becomes one with id 42 and the
	 * target's mid, while a link with id 8 stays.
	 */
	private String replaceLinkIds(Pattern linkPattern, String content, Long oldToId, long newID, String mid) {
		if (content == null || content.length() == 0) {
			return ""; //$NON-NLS-1$ 
		}
		Matcher m = linkPattern.matcher(content);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {   
		   String idstring = m.group(1);
		   Long id = Long.valueOf(idstring);
		   if (id.equals(oldToId)) {
			   m.appendReplacement(sb, "http://notes-app.example/open?id=" + String.valueOf(newID) + "&mid=" + mid); //$NON-NLS-1$ //$NON-NLS-2$
		   }
		}

		m.appendTail(sb);
		return sb.toString();
	}
	

	/**
	 * Null or empty content yields an empty string. Each match is replaced by its link text,
	 * quoted so that dollar signs and backslashes in the text stay literal.
	 */
	private String unwrapLinks(Pattern allinks, String content) {
		if (content == null || content.length() == 0) {
			return ""; //$NON-NLS-1$ 
		}
		Matcher m = allinks.matcher(content);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {   
		   String wrappedstring = m.group(3);
		   if (wrappedstring == null) {
			   wrappedstring = m.group(2);
		   }
		   m.appendReplacement(sb, Matcher.quoteReplacement(wrappedstring));
		}
		m.appendTail(sb);
		return sb.toString();
	}
	
	/**
	 * Plain-text counterpart of the HTML summary, stored as raw content: the title followed by the
	 * date, count and size label-value pairs.
	 */
	private String buildPlainSummary(String dateStr, String countStr, String sizeStr) {
		StringBuilder sb = new StringBuilder();
		
		// title
		sb.append(ImportProgressDialog.titleLabel);
		
		// date
		String dateline = ImportProgressDialog.dateLabel + ": " + dateStr; //$NON-NLS-1$
		sb.append(dateline);
		
		// count
		String countline = ImportProgressDialog.countLabel + ": " + countStr; //$NON-NLS-1$
		sb.append(countline);
		
		// size
		String sizeline = ImportProgressDialog.sizeLabel + ": " + sizeStr; //$NON-NLS-1$
		sb.append(sizeline);
		
		return sb.toString();
	}
	
	/**
	 * Builds the summary thought's HTML body: a bold title, a line break, then one left-aligned
	 * paragraph per label and value.
	 */
	private String buildHtmlSummary(String dateStr, String countStr, String sizeStr) {
		StringBuilder sb = new StringBuilder();
		
		sb.append("<html>"); //$NON-NLS-1$
		sb.append("<body>"); //$NON-NLS-1$
		
		sb.append("<p align = \"left\"><b>" + ImportProgressDialog.titleLabel + "</b></p>"); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("<br/>"); //$NON-NLS-1$
		
		// date
		String dateline = "<p align = \"left\">" + ImportProgressDialog.dateLabel + ": " + dateStr + " </p>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
		sb.append(dateline);
		
		// count
		String countline = "<p align = \"left\">" + ImportProgressDialog.countLabel + ": " + countStr + " </p>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
		sb.append(countline);
		
		// size
		String sizeline = "<p align = \"left\">" + ImportProgressDialog.sizeLabel + ": " + sizeStr + " </p>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
		sb.append(sizeline);
		
		sb.append("</body>"); //$NON-NLS-1$
		sb.append("</html>"); //$NON-NLS-1$
		
		return sb.toString();
	}
	
	private String summaryTitle(Date date) {
		String dateTimeStr = DateTimeUtils.formatDateTimeShort(date);
		
		return NLS.bind(Messages.ImportProgressDialog_10,
				dateTimeStr);
	}
	
	/**
	 * The set drops duplicate tag names, and null or empty input gives an empty set.
	 */
	private Set<String> toTagNames(List<Tag> tags) {
		Set<String> tagNames = new HashSet<String>();
		
		if (tags != null && tags.size() > 0) {
			for (Tag tag: tags) {
				tagNames.add(tag.getTagName());
			}
			return tagNames;
		}
		return tagNames;
	}
	
	/**
	 * Copies the exported fields into a new thought of the exported type in the current
	 * collection; dates are copied only when present. The subtype casts depend on createThought
	 * returning the matching subtype, and type-specific data is skipped when the export has none.
	 */
	private Thought toThought(ExportThought exth) {
		ThoughtType ttype = ThoughtType.getThoughtType(exth.getType());

		long databaseId = PreferenceAccessor.getInstance().getCollectionId();
		
		Thought thought2 = ModelHelper.createThought(exth.getTitle(), ttype, databaseId);
		thought2.setContent(exth.getContent());
		thought2.setRawContent(exth.getRawContent());
		thought2.setMarkerBlueColor(exth.getMarkerBlueColor());
		thought2.setMarkerGreenColor(exth.getMarkerGreenColor());
		thought2.setMarkerRedColor(exth.getMarkerRedColor());
		thought2.setSortIndex(exth.getSortIndex());
		
		if (exth.getCreatedDate() != null) {
			thought2.setCreatedDate(new Timestamp(exth.getCreatedDate().getTime()));
		}
		if (exth.getModifiedDate() != null) {
			thought2.setModifiedDate(new Timestamp(exth.getModifiedDate().getTime()));
		}
		
		thought2.setModifyCounter(exth.getModifyCounter());
		thought2.setViewCounter(exth.getViewCounter());
		
		if (ttype == ThoughtType.PROJECT && exth.getProjectData() != null) {
			ExportProjectData epd = exth.getProjectData();
			ThoughtProject p = (ThoughtProject)thought2;
			
			p.setEndDate(epd.getEndDate());
			p.setStartDate(epd.getStartDate());
			p.setProjectCategory(epd.getProjectCategory());
			p.setProjectPriority(epd.getProjectPriority());
			p.setProjectState(epd.getProjectState());
		}
		else if (ttype == ThoughtType.TASK && exth.getTaskData() != null) {
			ExportTaskData etd = exth.getTaskData();
			ThoughtTask t = (ThoughtTask)thought2;
			
			t.setEndDate(etd.getEndDate());
			t.setStartDate(etd.getStartDate());
			t.setTaskCategory(etd.getTaskCategory());
			t.setTaskPriority(etd.getTaskPriority());
			t.setTaskState(etd.getTaskState());
			t.setEstimationType(etd.getEstimationType());
			t.setEstimationValue(etd.getEstimationValue());
		}
		else if (ttype == ThoughtType.EVENT && exth.getEventData() != null) {
			ExportEventData eed = exth.getEventData();
			ThoughtEvent e = (ThoughtEvent)thought2;
			
			e.setEndDate(eed.getEndDate());
			e.setStartDate(eed.getStartDate());
			e.setLocation(eed.getLocation());
			e.setAllDay(eed.isAllDay());
		}
		
		return thought2;
	}
	
	/**
	 * Queued after the final progress update, so the button changes run on the UI thread after the
	 * 100 percent status has been posted.
	 */
	private void showCompletion() {
		Shell parent = dialog.progressDialog.getParentShell();
		Display display = parent.getDisplay();
		display.asyncExec(new ImportFinishedUpdater(this));
	}	
	
	/**
	 * Each thought adds 80 divided by the selection size, using integer division, to a base of 10,
	 * capped at 80. Example: 4 thoughts give 30, 50 and 70, then 90 capped to 80. With more than
	 * 80 thoughts the step is 0, and the bar stays at 10 until the 90 percent summary step.
	 */
	private int progressFor(int thoughtCount) {
		int progress = 0;
		
		// per-thought progress starts at 10 and is capped at 80
		
		progress = 10 + thoughtCount * (80 / dialog.progressDialog.thoughtIds.size());
		
		if (progress > 80) {
			progress = 80;
		}
		
		return progress;
		
	}	
}

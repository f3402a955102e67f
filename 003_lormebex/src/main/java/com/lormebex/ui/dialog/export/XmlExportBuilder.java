/*
 * Converts thoughts into XmlExportThought records and serializes a list of them to a UTF-8 XML
 * string. buildExportThought is called per exported id with the full exported id list, which
 * filters child relations and links so a record only refers to thoughts within the export; the
 * caller collects the records and passes them to exportToXml. Links inside content are rewritten
 * to carry EXPORT_PREFIX before the id, and each record gets an MD5 hash of type, title and raw
 * content. Text fields go through Strings.toUtf8 before serialization.
 */
package com.lormebex.ui.dialog.export;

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
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.export.ExportContent;
import com.lormebex.export.version1.ExportEventData;
import com.lormebex.export.version1.ExportProjectData;
import com.lormebex.export.version1.ExportTaskData;
import com.lormebex.export.version1.ExportThought;
import com.lormebex.export.version1.XmlExportThought;
import com.lormebex.logging.Strings;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.ThoughtTextUtils;
import com.thoughtworks.xstream.XStream;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builder that is responsible for exporting sub-hierarchy of contents.
 */
public class XmlExportBuilder {
	
	/**
	 * Inserted between "id=" and the numeric id of each content link by prefixExportLinks.
	 */
	public static final String EXPORT_PREFIX = "EXPORT-";
	private final ThoughtDao thoughtDao = DaoProvider.getThoughtDao();
	private final ThoughtChildDao thoughtChildDao = DaoProvider.getThoughtChildDao();
	private final AttachmentDao attachmentDao = DaoProvider.getAttachmentDao();
	private final TagDao tagDao = DaoProvider.getTagDao();
	private final ThoughtLinkDao thoughtLinkDao = DaoProvider.getThoughtLinkDao();
	/**
	 * Group 1 captures the digits after id=; a compiled Pattern is immutable, so one instance
	 * serves every call.
	 */
	private final Pattern linkPattern = Pattern.compile("http\\:\\/\\/notes-app\\.example\\/open\\?id=(\\d*)");
	
	/**
	 * Form export thought from thought represented by id. Children and link list is filtered to not include
	 * objects that are not exported at this time.
	 * 
	 * @param thoughtId - ID of original thought
	 * @param exportedIds - all ID's exported at this time
	 * @return thought ready to export
	 */
	public XmlExportThought buildExportThought( final Long thoughtId, final List<Long> exportedIds ) {
		XmlExportThought exportThought = new XmlExportThought();
		
		// Loaded once and used both for the exported data and for the hash.
		Thought originalThought = getThought(thoughtId);
		exportThought.setAttachments( getAttachments( thoughtId ) );
		exportThought.setExportedChildren( getFilteredChildren( thoughtId, exportedIds ) );
		exportThought.setLinks( getFilteredLinks( thoughtId, exportedIds ) );
		exportThought.setTags( getTags( thoughtId ) );
		exportThought.setExportThought( toExportThought(originalThought) );
		// a thought without a parent is a top-level thought
		exportThought.setTopParentThought(!thoughtChildDao.hasParent(thoughtId));
		// The hash is computed from the thought as loaded, before toUtf8 conversion or link
		// rewriting.
		exportThought.setHash( computeHash(originalThought) );
		
		return exportThought;
	}

	/**
	 * Copies the thought field by field; event, project and task data are each null unless the
	 * thought is of that subtype.
	 */
	private ExportThought toExportThought( final Thought originalThought ) {
		ExportThought exportThought = new ExportThought();
		exportThought.setId( originalThought.getId() );
		exportThought.setTitle( Strings.toUtf8( originalThought.getTitle() ) );
		exportThought.setType( originalThought.getType() );
		// change link identifiers to export linkage format
		exportThought.setContent( Strings.toUtf8( prefixExportLinks( originalThought.getContent() ) ) );
		exportThought.setRawContent( Strings.toUtf8( originalThought.getRawContent() ) );
		// A null sort index is exported as 0.
		exportThought.setSortIndex( originalThought.getSortIndex() == null ? 0 : originalThought.getSortIndex() );
		exportThought.setMarkerBlueColor( originalThought.getMarkerBlueColor() );
		exportThought.setMarkerGreenColor( originalThought.getMarkerGreenColor() );
		exportThought.setMarkerRedColor( originalThought.getMarkerRedColor() );
		exportThought.setEventData( toEventData( originalThought ) );
		exportThought.setProjectData( toProjectData( originalThought ) );
		exportThought.setTaskData( toTaskData( originalThought ) );
		exportThought.setCreateDate( originalThought.getCreatedDate() );
		exportThought.setModifiedDate( originalThought.getModifiedDate() );
		exportThought.setViewCount( originalThought.getViewCounter() );
		exportThought.setModifyCounter( originalThought.getModifyCounter() );
		
		return exportThought;
	}

	/**
	 * Each match is replaced by the full link with the prefix, so ...open?id=42 becomes
	 * ...open?id=EXPORT-42; the pattern ends at the digits, so any following query text stays in
	 * place. appendTail keeps the content after the last match.
	 */
	private String prefixExportLinks( final String content ) {
		StringBuffer buffer = new StringBuffer();
		Matcher matcher = linkPattern.matcher(content);
		while ( matcher.find() ) {
		    matcher.appendReplacement( buffer, "http://notes-app.example/open?id=" + EXPORT_PREFIX + matcher.group(1) );
		}
		matcher.appendTail(buffer);
		
		return buffer.toString();
	}

	/**
	 * Copies the task's dates, estimation and classification codes as stored, without resolving
	 * them to names; null for any other thought type.
	 */
	private ExportTaskData toTaskData( final Thought originalThought ) {
		if ( originalThought instanceof ThoughtTask ) {
			ThoughtTask task = (ThoughtTask) originalThought;
			ExportTaskData taskData = new ExportTaskData();
			taskData.setEndDate(task.getEndDate());
			taskData.setEstimationType(task.getEstimationType());
			taskData.setEstimationValue(task.getEstimationValue());
			taskData.setStartDate(task.getStartDate());
			taskData.setTaskCategory(task.getTaskCategory());
			taskData.setTaskPriority(task.getTaskPriority());
			taskData.setTaskState(task.getTaskState());
			
			return taskData;
		}
		return null;
	}

	/**
	 * Same copying for projects; null when the thought is not a ThoughtProject.
	 */
	private ExportProjectData toProjectData( final Thought originalThought ) {
		if ( originalThought instanceof ThoughtProject ) {
			ThoughtProject project = (ThoughtProject) originalThought;
			ExportProjectData projectData = new ExportProjectData();
			projectData.setEndDate(project.getEndDate());
			projectData.setStartDate(project.getStartDate());
			projectData.setProjectCategory(project.getProjectCategory());
			projectData.setProjectPriority(project.getProjectPriority());
			projectData.setProjectState(project.getProjectState());
			
			return projectData;
		}
		return null;
	}

	/**
	 * Location is the only event field passed through Strings.toUtf8.
	 */
	private ExportEventData toEventData( final Thought originalThought ) {
		if ( originalThought instanceof ThoughtEvent ) {
			ThoughtEvent event = (ThoughtEvent) originalThought;
			ExportEventData eventData = new ExportEventData();
			eventData.setEndDate(event.getEndDate());
			eventData.setStartDate(event.getStartDate());
			eventData.setAllDay(event.isAllDay());
			eventData.setLocation( Strings.toUtf8( event.getLocation() ) );
			
			return eventData;
		}
		return null;
	}

	/**
	 * buildHashSource combines type, title and raw content and md5Hex hashes the result, so the
	 * hash depends only on those three values.
	 */
	private String computeHash( final Thought originalThought ) {
		String hashSource = "";
		hashSource = ThoughtTextUtils.buildHashSource(originalThought.getType(), originalThought.getTitle(),
				originalThought.getRawContent());
		
		return ThoughtTextUtils.md5Hex(hashSource);
	}

	/**
	 * Wraps the records in ExportContent and serializes it with XmlExportStreamDriver into an
	 * in-memory buffer.
	 */
	public String exportToXml( final List<XmlExportThought> xmlExportThoughts ) {
		try {
			ExportContent exportContent = new ExportContent( xmlExportThoughts );

			XStream xstream = new XStream( new XmlExportStreamDriver() );
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Writer writer = new OutputStreamWriter( baos, Charset.forName("UTF-8") );
			// The declaration is written by hand so it comes before XStream's output; the writer
			// and the returned string both use UTF-8, matching the declared encoding.
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
			xstream.toXML( exportContent, writer );
			return baos.toString("UTF-8");
		} catch (Throwable e) {
			// Failures, including the checked UnsupportedEncodingException declared by
			// toString(String) and IOException from write, are rethrown unchanged.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Keeps only outgoing links whose target id is in exportedIds; List.contains makes each check
	 * linear in the size of the export.
	 */
	private List<ThoughtLink> getFilteredLinks( final Long thoughtId,
												final List<Long> exportedIds ) {
		List<ThoughtLink> exportLinks = new ArrayList<ThoughtLink>();
		List<ThoughtLink> allLinks = thoughtLinkDao.getLinksFrom( thoughtId.longValue() );
		for ( ThoughtLink link : allLinks ) {
			if ( exportedIds.contains(link.getToId()) ) {
				exportLinks.add(link);
			}
		}

		return exportLinks;
	}

	/**
	 * Keeps only child relations whose child is exported, so the exported hierarchy never points
	 * outside the export.
	 */
	private List<ThoughtChild> getFilteredChildren( final Long thoughtId,
													final List<Long> exportedIds ) {
		List<ThoughtChild> exportChildren = new ArrayList<ThoughtChild>();
		List<ThoughtChild> allChildren = thoughtChildDao.getChildRelations( thoughtId );
		for ( ThoughtChild child : allChildren ) {
			if ( exportedIds.contains(child.getChildId()) ) {
				exportChildren.add(child);
			}
		}

		return exportChildren;
	}

	/**
	 * Returns thought that data should be exported.
	 * 
	 * @return thought data
	 */
	private Thought getThought( final Long thoughtId ) {
		return this.thoughtDao.getThought( thoughtId );
	}
	
	/**
	 * Returns list of tags connected to specified thought.
	 * 
	 * @return list of tags
	 */
	private List<Tag> getTags( final Long thoughtId ) {
		// A null result becomes an empty list; tag names are converted in place on the objects the
		// DAO returned.
		List<Tag> tags = this.tagDao.getTags( thoughtId );
		if ( tags == null ) {
			tags = new ArrayList<Tag>();
		}
		for ( Tag tag: tags ) {
			tag.setTagName( Strings.toUtf8( tag.getTagName() ) );
		}
		
		return tags;
	}

	/**
	 * Returns list of attachments connected to specified thought.
	 * 
	 * @return list of attachments
	 */
	private List<Attachment> getAttachments( final Long thoughtId ) {
		// A null result becomes an empty list; descriptions and filenames are converted in place
		// on the objects the DAO returned.
		List<Attachment> attachments = this.attachmentDao.getAttachments( thoughtId );
		if ( attachments == null ) {
			attachments = new ArrayList<Attachment>();
		}
		for ( Attachment attachment: attachments ) {
			attachment.setDescription( Strings.toUtf8(attachment.getDescription()) );
			attachment.setFilename( Strings.toUtf8(attachment.getFilename()) );
		}
		
		return attachments;
	}

	/**
	 * Rethrows the given throwable without wrapping it, even if it is a checked exception.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T {
		// Same pass-through rethrow as in HtmlExportBuilder: the erased cast throws the original
		// throwable unchanged.
		throw (T) thrown;
	}
	
}

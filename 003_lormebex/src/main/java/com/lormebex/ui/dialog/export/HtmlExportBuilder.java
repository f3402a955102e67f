/*
 * Renders selected thoughts to static HTML files with FreeMarker. The constructor loads a summary
 * template and a per-thought template from the template directory. writeThought renders one page
 * per thought into the thoughts subdirectory, and writeIndex renders index.html with export counts
 * and a navigation tree. Each render fills a map model from DAO data and localized labels, then
 * processes the template into a UTF-8 file. Link rewriting and the task list both consult the
 * exported id list, so pages point only at pages in the export, and writeThought returns the
 * attachments it linked so the caller can copy their files.
 */
package com.lormebex.ui.dialog.export;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectEstimationType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.ui.dialog.export.data.JsonThought;
import com.lormebex.ui.support.AttachmentUtils;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.DateTimeUtils;
import com.lormebex.ui.support.ThoughtTextUtils;
import com.lormebex.ui.support.UiHelper;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builder that is responsible for exporting sub-hierarchy of contents to HTML file system.
 */
public class HtmlExportBuilder {

	/**
	 * Joins path parts by string concatenation and also separates the thought id from the filename
	 * in attachment URLs, which are relative web paths.
	 */
	private static final String SEPARATOR = "/";
	private static final String HTML_EXTENSION = ".html";
	private final ThoughtDao thoughtDao = DaoProvider.getThoughtDao();
	private final AttachmentDao attachmentDao = DaoProvider.getAttachmentDao();
	private final ThoughtChildDao thoughtChildDao = DaoProvider.getThoughtChildDao();
	/**
	 * Directory for per-thought pages, always exportDir/thoughts; FileOutputStream fails when the
	 * parent directory is missing, so it has to exist before writeThought is called.
	 */
	private final File thoughtsDir;
	private final File exportDir;
	private final Template thoughtTemplate;
	private final Template summaryTemplate;

	public HtmlExportBuilder(File exportDir, File templateDir) {
		try {
			this.exportDir = exportDir;
			this.thoughtsDir = new File( exportDir.getPath() + SEPARATOR + "thoughts" );
			
			// Template names below are resolved against templateDir, so the per-thought template
			// comes from its thoughts subfolder; a missing template makes getTemplate throw and
			// construction fails.
			final Configuration configuration = new Configuration();
			configuration.setDirectoryForTemplateLoading(templateDir);
			configuration.setObjectWrapper( new DefaultObjectWrapper() );
			this.thoughtTemplate = configuration.getTemplate( "thoughts/templateThought.ftl" );
			this.summaryTemplate = configuration.getTemplate( "templateSummary.ftl" );
		} catch (Throwable e) {
			// sneakyThrow passes the original exception through, so callers see FreeMarker's or
			// the file system's exception unwrapped even though the constructor declares none.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Writes index.html to the export directory, containing a sorting thoughts navigator.
	 * 
	 * @param thoughtNumber - number of exported thoughts
	 * @param attachmentNumber - number of exported attachments
	 * @param attachmentTotalSize - total size of all exported attachments
	 * @return index file
	 * @throws Exception if failed to process template
	 */
	public File writeIndex( final int thoughtNumber, final int attachmentNumber,
							final long attachmentTotalSize, final List<JsonThought> navTreeElements ) {
		try {
			// index.html sits at the export root, which is the base that JsonExportBuilder's
			// ./thoughts/<id>.html node URLs are relative to.
			File indexFile = new File( exportDir.getPath() + SEPARATOR + "index.html" );
			// "UTF8" is Java's alias for the UTF-8 charset.
			OutputStreamWriter outputWriter = new OutputStreamWriter( new FileOutputStream(indexFile), "UTF8" );
			
			Map root = new HashMap();
			// The export date is the moment writeIndex runs, formatted by DateTimeUtils; counts go
			// to the template as strings and the size in AttachmentUtils' formatted form.
			root.put( "exportDate", DateTimeUtils.formatDateTime( new Date() ) );
			root.put( "thoughtNumber", String.valueOf(thoughtNumber) );
			root.put( "attachmentNumber", String.valueOf(attachmentNumber) );
			root.put( "attachmentSize", AttachmentUtils.formatSize(attachmentTotalSize) );
			// internationalization
			root.put( "exportDateLabel", Messages.HtmlExportBuilder_0);
			root.put( "thoughtNumberLabel", Messages.HtmlExportBuilder_1);
			root.put( "attachmentLabel", Messages.HtmlExportBuilder_2);
			root.put( "createdLabel", Messages.HtmlExportBuilder_3);
			root.put("navTreeElements", navTreeElements);
			
			// The model keys above must match the names used in templateSummary.ftl; flushing
			// before close makes sure all buffered characters reach the file.
			summaryTemplate.process(root, outputWriter );
			outputWriter.flush();
			outputWriter.close();
			
			return indexFile;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Writes single thought to HTML file.
	 * 
	 * @param thoughtId - id of thought
	 * @param exportedIds - list of id's of thoughts that were exported
	 * @return List of exported attachments
	 * @throws IOException - if writing the file fails
	 * @throws TemplateException - general templating exception
	 */
	public List<Attachment> writeThought( final Long thoughtId,
										  final List<Long> exportedIds ) {
		try {
			// Collects the attachments linked from this page; it is returned empty when the
			// thought has none.
			List<Attachment> attachments = new ArrayList<Attachment>();
			Thought thought = thoughtDao.getThought( thoughtId );
			// The page file is thoughtsDir/<id>.html, so thought 42 goes to thoughts/42.html, the
			// same name used for task links and rewritten content links.
			File thoughtFile = new File( thoughtsDir.getPath() + SEPARATOR + String.valueOf(thoughtId) + HTML_EXTENSION );
			OutputStreamWriter outputWriter = new OutputStreamWriter( new FileOutputStream(thoughtFile), "UTF8" );
			
			Map root = new HashMap();
			root.put( "title", thought.getTitle() );
			// Links to other thoughts in the content become sibling .html page names or "#",
			// depending on exportedIds.
			root.put( "content", convertLinks( thought.getContent(), exportedIds ) );
			// internationalization
			root.put( "attachmentLabel", Messages.HtmlExportBuilder_4);
			root.put( "ganttLabel", Messages.HtmlExportBuilder_5);
			root.put( "nowLabel", Messages.HtmlExportBuilder_6);
			root.put( "monthLabel", Messages.HtmlExportBuilder_7);
			root.put( "dateLabel", Messages.HtmlExportBuilder_8);
			root.put( "createdLabel", Messages.HtmlExportBuilder_9);
			root.put( "createdValue", DateTimeUtils.formatDateTime( thought.getCreatedDate() ) );
			root.put( "modifiedLabel", Messages.HtmlExportBuilder_10);
			root.put( "modifiedValue", DateTimeUtils.formatDateTime( thought.getModifiedDate() ) );
			// The count check leaves the attachments key out of the model entirely for thoughts
			// without attachments, rather than passing an empty list.
			if ( attachmentDao.countAttachments(thoughtId) > 0 ) {
				// prepare attachments
				List<Attachment> thoughtAttachments = attachmentDao.getAttachments(thoughtId);
				List<Map> attachmentMaps = new ArrayList<Map>();
				for ( Attachment attachment : thoughtAttachments ) {
					Map attachmentMap = new HashMap();
					attachmentMap.put( "filename", attachment.getFilename() );
					attachmentMap.put( "icon", getAttachmentIcon( attachment.getFilename() ) );
					attachmentMap.put( "size", AttachmentUtils.formatSize(attachment.getSize()) );
					// The URL is relative to the page as id/filename, e.g. 42/report.pdf for
					// thought 42, so each returned attachment has to be stored in a folder named
					// after the thought id beside the page.
					attachmentMap.put( "url", String.valueOf(thoughtId) + SEPARATOR + attachment.getFilename() );
					attachmentMaps.add(attachmentMap);
					// collect attachment to be exported to the disk
					attachments.add(attachment);
				}
				root.put( "attachments", attachmentMaps );
			}
			
			// buildSpecialContent returns null for plain thoughts, which leaves specialContent out
			// of the model; otherwise its insertion order becomes the row order.
			Map<String,String> specialContent = buildSpecialContent(thought);
			if ( specialContent != null ) {
				List<Map> specialContentList = new ArrayList<Map>();
				for ( Map.Entry<String,String> entry : specialContent.entrySet() ) {
					Map specialContentMap = new HashMap();
					specialContentMap.put("paramName", entry.getKey() );
					specialContentMap.put("paramValue", entry.getValue() );
					specialContentList.add(specialContentMap);
				}
				root.put("specialContent", specialContentList);
			}

			// Feeds the task chart section labelled above: a task is listed only when it is itself
			// exported and has both a start and an end date, and its URL names its own page in the
			// same directory.
			List<ThoughtTask> childTasks = findChildTasks( thought );
			if ( childTasks != null ) {
				List<Map> tasksList = new ArrayList<Map>();
				// Dates go to the template as eight-digit yyyyMMdd strings; SimpleDateFormat is
				// not thread-safe, so the formatter stays local to this call.
				SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
				for ( ThoughtTask task : childTasks ) {
					if ( exportedIds.contains(task.getId()) ) {
						if ( task.getStartDate() != null && task.getEndDate() != null ) { 
							Map taskMap = new HashMap();
							taskMap.put("title", task.getTitle());
							taskMap.put("url", String.valueOf(task.getId()) + HTML_EXTENSION );
							taskMap.put("startdate", dateFormatter.format(task.getStartDate()) );
							taskMap.put("enddate", dateFormatter.format(task.getEndDate()) );
							tasksList.add(taskMap);
						}
					}
				}
				// When every child task was filtered out, the tasks key is omitted, as with
				// attachments and special content.
				if ( tasksList.size() > 0 ) {
					root.put("tasks", tasksList);
				}
			}
			
			thoughtTemplate.process(root, outputWriter);
			outputWriter.flush();
			outputWriter.close();
			
			return attachments;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Finds sorted tasks that are direct children of this thought.
	 * 
	 * @param thought - thought
	 * @return list of tasks
	 */
	private List<ThoughtTask> findChildTasks( final Thought thought ) {
		// Returns whatever UiHelper.getSortedStartedTasks makes of the direct child tasks;
		// writeThought handles a null result.
		List<ThoughtTask> childTasks = thoughtChildDao.getChildTasks(thought.getId());
		return UiHelper.getSortedStartedTasks(childTasks);
	}

	/**
	 * Builds localized label-to-value rows for project, task and event thoughts, checked in that
	 * order, and returns null for any other type. The LinkedHashMap keeps rows in insertion order,
	 * e.g. category, priority, state, start, end for a project. Category, priority and state codes
	 * become resource strings through the Project* enums for both projects and tasks, and missing
	 * dates show as "---".
	 */
	private Map<String, String> buildSpecialContent( Thought thought ) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		if ( thought instanceof ThoughtProject ) {
			ThoughtProject projectThought = (ThoughtProject) thought;
			result.put( Messages.ProjectSection_0, ProjectCategory.getResourceString(ProjectCategory.getProjectCategory(projectThought.getProjectCategory())) );
			result.put( Messages.ProjectSection_2, ProjectPriority.getResourceString(ProjectPriority.getProjectPriority(projectThought.getProjectPriority())) );
			result.put( Messages.ProjectSection_4, ProjectState.getResourceString(ProjectState.getProjectState(projectThought.getProjectState())) );
			result.put( Messages.ProjectSection_1, formatDate(projectThought.getStartDate()) );
			result.put( Messages.ProjectSection_3, formatDate(projectThought.getEndDate()) );
			return result;
		}
		if ( thought instanceof ThoughtTask ) {
			ThoughtTask taskThought = (ThoughtTask) thought;
			result.put( Messages.TaskSection_0, ProjectCategory.getResourceString(ProjectCategory.getProjectCategory(taskThought.getTaskCategory())) );
			result.put( Messages.TaskSection_2, ProjectPriority.getResourceString(ProjectPriority.getProjectPriority(taskThought.getTaskPriority())) );
			result.put( Messages.TaskSection_4, ProjectState.getResourceString(ProjectState.getProjectState(taskThought.getTaskState())) );
			result.put( Messages.TaskSection_1, formatDate(taskThought.getStartDate()) );
			result.put( Messages.TaskSection_3, formatDate(taskThought.getEndDate()) );
			// The estimation row is the value with one decimal, a space, then the estimation type
			// name, which falls back to "---" when the type cannot be resolved.
			result.put( Messages.TaskSection_5, DateTimeUtils.formatOneDecimal(taskThought.getEstimationValue()) + " " + getEstimationTypeName(taskThought) );
			return result;
		}
		if ( thought instanceof ThoughtEvent ) {
			ThoughtEvent eventThought = (ThoughtEvent) thought;
			String location = eventThought.getLocation();
			// Null or empty locations are shown as "---", like missing dates.
			if ( location == null || location.length() == 0 ) {
				location = "---";
			}
			result.put( Messages.EventSection_1, location );
			result.put( Messages.EventSection_2, formatDate(eventThought.getStartDate()) );
			result.put( Messages.EventSection_3, formatDate(eventThought.getEndDate()) );
			return result;
		}
		return null;
	}

	/**
	 * Prepares thought content for a static page: paragraphs are converted first, then each link
	 * matching urlPattern is replaced by a page name. Group 1 decides the target: with 42 in
	 * exportedIds a link with id=42 becomes 42.html, otherwise the link becomes "#", and any
	 * &mid=... suffix is consumed and dropped either way. Finally the onclick attribute text is
	 * stripped from the result.
	 */
	private String convertLinks( final String content,
								 final List<Long> exportedIds ) {
		String convertedContent = ThoughtTextUtils.convertParagraphs( content, true );

		Pattern urlPattern = Pattern.compile("http\\:\\/\\/notes-app\\.example\\/open\\?id=(\\d*)(&mid=[a-zA-Z_0-9-]*)?");
		Matcher matcher = urlPattern.matcher(convertedContent);
		StringBuffer buffer = new StringBuffer();
		while ( matcher.find() ) {
		    String linkId = matcher.group(1);
		    if ( exportedIds.contains(Long.valueOf(linkId)) ) {
		    	// appendReplacement copies the text between matches and treats $ and backslash
		    	// specially; the replacements here are digits plus ".html", or "#", which contain
		    	// neither.
		    	matcher.appendReplacement(buffer, linkId + HTML_EXTENSION );
		    } else {
		    	matcher.appendReplacement(buffer, "#" );
		    }
		}
		// appendTail copies everything after the last match; without it, content following the
		// last link would be lost.
		matcher.appendTail(buffer);
		
		// remove javascript code
		return buffer.toString().replaceAll("onclick=\"javascript\\: return false\\;\"", "");
	}	
		
	/**
	 * Returns attachment icon based on file extension.
	 * 
	 * @param filename - attachment file
	 * @return icon filename
	 */
	private String getAttachmentIcon( String filename ) {
		// Image files get the picture icon before any extension check; other files get an icon by
		// extension, defaulting to page_white.png, also when no extension is found.
		if ( AttachmentUtils.isImageFile(filename) ) {
			return "page_white_picture.png";
		}
		String result = "page_white.png";
		String ext = AttachmentUtils.getExtension(filename);
		if ( ext != null ) {
			if ( ext.equals( "doc" ) || ext.equals( "xls" ) || ext.equals( "ppt" ) ) return "page_white_office.png";
			if ( ext.equals( "txt" ) ) return "page_white_text.png";
			if ( ext.equals( "pdf" ) ) return "page_white_acrobat.png";
		}
		return result;
	}

	/**
	 * Missing dates render as "---"; otherwise DateTimeUtils formats date and time.
	 */
	private String formatDate( Timestamp date ) {
		String result = "---";
		if ( date != null ) {
			result = DateTimeUtils.formatDateTime(date);
		}
		return result;
	}

	/**
	 * A ThoughtDataException while resolving the stored code is logged and turned into "---"
	 * instead of propagating out of writeThought.
	 */
	private String getEstimationTypeName(ThoughtTask thought) {
		try {
			return ProjectEstimationType.getResourceString(ProjectEstimationType.getProjectEstimationType(thought.getEstimationType()));
		} catch (ThoughtDataException e) {
			LogHelper.error( "Can't retrieve task estimation type.", e );
		}
		return "---";
	}

	/**
	 * Rethrows the given throwable without wrapping it, even if it is a checked exception.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T {
		// The unchecked cast to T is erased at runtime, so the original throwable is thrown as is
		// and checked exceptions escape methods that do not declare them; the RuntimeException
		// return type only lets callers write throw sneakyThrow(e) so the compiler treats that
		// path as ending.
		throw (T) thrown;
	}

}

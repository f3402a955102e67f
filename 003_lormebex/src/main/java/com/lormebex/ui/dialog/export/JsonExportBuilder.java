/*
 * Builds a navigation tree of the exported thoughts as JsonThought nodes and can serialize it
 * through XStream with JsonExportStreamDriver. Each selected id becomes a root unless it was
 * already placed under an earlier root, and children are included only when they are also
 * selected. The visitedIds set is shared across the recursion and never cleared, so a builder
 * yields each thought only in its first build. Node URLs point at the thoughts/<id>.html pages
 * that HtmlExportBuilder writes.
 */
package com.lormebex.ui.dialog.export;

import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.logging.Strings;
import com.lormebex.ui.dialog.export.data.JsonThought;
import com.lormebex.ui.dialog.export.data.JsonThoughtAttr;
import com.lormebex.ui.dialog.export.data.JsonThoughtData;
import com.lormebex.ui.support.DaoProvider;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JsonExportBuilder {

	private final ThoughtDao thoughtDao = DaoProvider.getThoughtDao();
	private final ThoughtChildDao thoughtChildDao = DaoProvider.getThoughtChildDao();
	private final List<Long> thoughtIds;
	private final Set<Long> visitedIds;
	
	public JsonExportBuilder(List<Long> ids) {
		this.thoughtIds = ids;
		this.visitedIds = new HashSet<Long>();
	}
	
	public String toXml() {
		String xml = "";
		// The stream driver receives this builder; the list it serializes is built right here,
		// which fills visitedIds.
		XStream xstream = new XStream(new JsonExportStreamDriver(this));
		xml = xstream.toXML( buildJsonThoughts() );
		return xml;
	}

	/**
	 * Roots follow the order of the given ids. With ids [1, 2] where 2 is a child of 1, thought 1
	 * is built with 2 beneath it, then building 2 returns null and it is not added again. Only
	 * roots that have children are marked "closed".
	 */
	public List<JsonThought> buildJsonThoughts() {
		List<JsonThought> thoughts = new ArrayList<JsonThought>();
		for (Long thoughtId : thoughtIds) {
			JsonThought root = buildJsonThought(thoughtDao.getThought(thoughtId));
			if (root != null) {
				if (root.getChildren() != null && root.getChildren().size() > 0) {
					root.setState("closed");
				}
				thoughts.add(root);
			}
		}
		
		return thoughts;
	}

	/**
	 * Depth-first: the thought is marked visited before its children are built, so a thought
	 * reachable along several paths, or through a cycle, is placed once and the recursion ends.
	 * The children list stays null when no child was added.
	 */
	private JsonThought buildJsonThought(Thought thought) {
		// each thought appears only once in the tree
		if (visitedIds.contains(thought.getId())) {
			return null;
		}
		visitedIds.add(thought.getId());
		
		JsonThoughtAttr attr = new JsonThoughtAttr(getThoughtUrl(thought.getId()));
		JsonThoughtData data = new JsonThoughtData(Strings.toUtf8(thought.getTitle()), attr, getThoughtImage(thought));
		List<JsonThought> childResult = new ArrayList<JsonThought>();
		if (thoughtChildDao.hasChildren(thought.getId())) {
			List<Thought> children = thoughtChildDao.getChildThoughts(thought.getId());
			for (Thought child : children) {
				if (thoughtIds.contains(child.getId())) {
					JsonThought jsonThought = buildJsonThought(child);
					if (jsonThought != null) {
						childResult.add(jsonThought);
					}
				}
			}
		}
		JsonThought result = new JsonThought();
		if (childResult.size() > 0) result.setChildren(childResult);
		result.setData(data);
		return result;
	}

	/**
	 * Project and task icons depend on state and priority: closed selects the complete image and
	 * in progress the progress image, each with a High variant for priority A, while other states
	 * keep the base image. Events get a fixed image, all other thoughts the simple one.
	 */
	private String getThoughtImage(Thought obj) {
		String imageName = "res/images/simpleThoughtNew.png";
		
		if (obj instanceof ThoughtProject) {
			ThoughtProject project = (ThoughtProject) obj;
			imageName = "res/images/projectThought.png";
			if (project.getProjectState() == ProjectState.CLOSED.getValue()) {
				imageName = "res/images/projectThoughtComplete.png";
				if (project.getProjectPriority() == ProjectPriority.A.getValue()) {
					imageName = "res/images/projectThoughtCompleteHigh.png";
				}
			} else if (project.getProjectState() == ProjectState.IN_PROGRESS.getValue()) {
				imageName = "res/images/projectThoughtProgress.png";
				if (project.getProjectPriority() == ProjectPriority.A.getValue()) {
					imageName = "res/images/projectThoughtProgressHigh.png";
				}
			}
		} else if (obj instanceof ThoughtTask) {
			ThoughtTask task = (ThoughtTask) obj;
			imageName = "res/images/taskThought.png";
			if (task.getTaskState() == ProjectState.CLOSED.getValue()) {
				imageName = "res/images/taskThoughtComplete.png";
				if (task.getTaskPriority() == ProjectPriority.A.getValue()) {
					imageName = "res/images/taskThoughtCompleteHigh.png";
				}
			} else if (task.getTaskState() == ProjectState.IN_PROGRESS.getValue()) {
				imageName = "res/images/taskThoughtProgress.png";
				if (task.getTaskPriority() == ProjectPriority.A.getValue()) {
					imageName = "res/images/taskThoughtProgressHigh.png";
				}
			}
		} else if (obj instanceof ThoughtEvent) {
			imageName = "res/images/eventThought.png";
		}
		return imageName;
	}

	/**
	 * Relative to index.html at the export root.
	 */
	private String getThoughtUrl(long id) {
		return "./thoughts/" + String.valueOf(id) + ".html";
	}

}

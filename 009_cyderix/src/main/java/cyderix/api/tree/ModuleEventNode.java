/*
 * Tree node for one module event. It holds ScriptNodes that the events node adds, and getChildren
 * hides scripts flagged as deleted. The label appends an abbreviation found by looking up the
 * event name in the project's event abbreviations.
 */
package cyderix.api.tree;

import cyderix.remote.RecordType;
import cyderix.remote.Script;

import com.cyderix.Activator;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

public class ModuleEventNode extends ANode {

	ArrayList<ScriptNode> scripts = new ArrayList<ScriptNode>();
	private String name;

	public ModuleEventNode(ANode eventsNode, String eventName) {
		super(eventsNode);
		this.name = eventName;
	}

	/**
	 * Keeps a script only when its code has a slash after index 0, or when force is true. For
	 * example, "a:b/c" is kept, while "/c" or "INCLUDE_X" is kept only if forced. Duplicates are
	 * not checked.
	 */
	public void addScript(Script s, boolean force) {
		String code = s.getCode();
		int idx = code.lastIndexOf("/"); //$NON-NLS-1$
		if (idx > 0 || (force == true)) {
			scripts.add(new ScriptNode(this, s));
		}
	}

	public void addScript(Script s) {
		addScript(s, false);
	}

	public Object[] getChildren() throws Exception {
		ArrayList<ScriptNode> children = new ArrayList<ScriptNode>();
		for (ScriptNode n : scripts) {
			if (!n.getScript().isIsdeleted())
				children.add(n);
		}
		return children.toArray();
	}

	private static Image image;

	public Image getImage() {
		if (image == null || image.isDisposed())
			image = Activator.getImageDescriptor("icons/event.png").createImage();
		return image;
	}

	public String getEventABBR() {
		return this.name;
	}

	public RecordType getRecordType() {
		// Assumes the grandparent is a RecordNode, as it is when the parent is a ModuleEventsNode.
		return ((RecordNode) getParent().getParent()).getRecordType();
	}

	public String getName() {
		// For example, name X with abbreviation Y is shown as "X (Y)", and a name with no match is
		// shown alone.
		String abbr = this.getProject().getEventsAbreviations()
				.getByValue(name);

		if (abbr != null)
			abbr = name + " (" + abbr + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		else
			abbr = name;

		return abbr;
	}

}

/*
 * Tree node for a form, placed either directly under an AsiNode (top level) or under a TableNode.
 * On the first getChildren call it asks the project's Expressions for each form event, keyed by
 * table, a lowercase event id and the record type's spec info code. It caches one FormEventNode
 * per event. Which parent type it has decides the record type, the table and the number of events
 * listed.
 */
package cyderix.api.tree;

import cyderix.remote.Expressions;
import cyderix.remote.RecordType;
import cyderix.remote.Table;

import com.cyderix.Activator;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

public class FormNode extends ANode {
	private ArrayList<FormEventNode> children;
	/**
	 * Set only by the constructors: true for an AsiNode parent, false for a TableNode parent.
	 * getRecordType and getTable cast the parent according to this flag.
	 */
	boolean topLevel = false;

	public FormNode(AsiNode asiNode) {
		super(asiNode);
		topLevel = true;
	}

	public FormNode(TableNode tablenode) {
		super(tablenode);
		topLevel = false;
	}

	public Object[] getChildren() throws Exception {
		// Built once and cached, so expressions created later are not looked up again until a new
		// FormNode exists.
		if (children == null) {
			children = new ArrayList<FormEventNode>();
			Expressions exps = getProject().getExpressions();
			Expressions onload = exps.findForform(getTable(), "onload",
					getRecordType().getSpecInfoCode());

			children.add(new FormEventNode(this, "on load", "onLoad", onload));
			Expressions onsubmit = exps.findForform(getTable(), "onsubmit",
					getRecordType().getSpecInfoCode());

			children.add(new FormEventNode(this, "on submit", "onSubmit",
					onsubmit));
			// Only table-level forms get the populate and ASIT-row-submit events, so a top-level
			// form lists 2 children and a nested form lists 4.
			if (!topLevel) {
				Expressions onpopulate = exps.findForform(getTable(),
						"onpopulate", getRecordType().getSpecInfoCode());

				children.add(new FormEventNode(this, "on populate",
						"onPopulate", onpopulate));
				Expressions onasitrowsubmit = exps.findForform(getTable(),
						"onasitrowsubmit", getRecordType().getSpecInfoCode());

				children.add(new FormEventNode(this, "on ASIT row submit",
						"onASITRowSubmit", onasitrowsubmit));
			}
		}
		return children.toArray();
	}

	private static Image image;

	public Image getImage() {
		if (image == null || image.isDisposed())
			image = Activator.getImageDescriptor("icons/form.png").createImage();
		return image;
	}

	public String getName() {
		return "#FORM";
	}

	public RecordType getRecordType() {
		return topLevel ? ((AsiNode) getParent()).getRecordType()
				: ((TableNode) getParent()).getRecordType();
	}

	public Table getTable() {
		// Placeholder table with object id -1 and an empty label and key, used to stand for a
		// top-level form. It is created on every call, even when the parent's table is returned
		// instead.
		Table t = new Table();
		t.setObjectId(-1);
		t.setLabel(""); //$NON-NLS-1$
		t.setVariableKey(""); //$NON-NLS-1$
		return topLevel ? t : ((TableNode) getParent()).getTable();
	}
}

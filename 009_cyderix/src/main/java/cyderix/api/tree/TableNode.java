/*
 * Tree node for one table that lists its fields as children. When created under an AsitNode it
 * also lists a FormNode first.
 */
package cyderix.api.tree;

import cyderix.remote.Field;
import cyderix.remote.RecordType;
import cyderix.remote.Table;

import com.cyderix.Activator;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

public class TableNode extends ANode {

	private Table table;
	private ArrayList<Object> children;
	boolean addForm = false;

	
	public TableNode(AsiNode asiNode, Table t) {
		super(asiNode);
		this.table = t;
		this.children = null;
		addForm = false;
	}

	public TableNode(AsitNode asitNode, Table t) {
		super(asitNode);
		this.table = t;
		this.children = null;
		this.addForm = true;
	}

	@Override
	public Object[] getChildren() throws Exception {
		// Children are built once and then reused, so later changes to the table's fields are not
		// shown.
		if (children == null) {
			children = new ArrayList<Object>();
			if (addForm)
				children.add(new FormNode(this));
			for (Field f : table.getChildren())
				children.add(new FieldNode(this, f));
		}
		return children.toArray();
	}

	private static Image image;

	@Override
	public Image getImage() {
		if (image == null || image.isDisposed())
			image = Activator.getImageDescriptor("icons/table.png").createImage();
		return image;
	}

	public RecordType getRecordType() {
		// Assumes the grandparent is a RecordNode; any other node there makes the cast throw
		// ClassCastException.
		return ((RecordNode) this.parent.getParent()).getRecordType();
	}

	@Override
	public String getName() {
		return table.getVariableKey();
	}

	public Table getTable() {
		return table;
	}

}

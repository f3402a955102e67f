/*
 * Tree node for a named view under a record node. Its children are ExpressionNodes appended
 * through addExpression and returned in insertion order, with no filtering on the deleted flag.
 */
package cyderix.api.tree;

import cyderix.remote.Expression;
import cyderix.remote.RecordType;

import com.cyderix.Activator;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

public class OtherViewNode extends ANode {

	private ArrayList<ExpressionNode> children = new ArrayList<ExpressionNode>();
	private String name;
	
	public OtherViewNode(RecordNode parent, String name, String id) {
		super(parent);
		this.name = name;
	}

	public Object[] getChildren() throws Exception {
		return children.toArray();
	}

	private static Image image;

	public Image getImage() {
		// Created once while null and shared by every view node.
		if (image == null) {
			image = Activator.getImageDescriptor("icons/view.png").createImage();
		}
		return image;
	}

	public RecordType getRecordType() {
		// Reads the inherited parent field directly and assumes it is a RecordNode.
		return ((RecordNode)parent).getRecordType();
	}

	public String getName() {
		return name;
	}

	public void addExpression(Expression exp) {
		children.add(new ExpressionNode(this, exp));
	}

}

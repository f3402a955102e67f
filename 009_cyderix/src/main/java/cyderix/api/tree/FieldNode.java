/*
 * One field of a table, listing as children the project's expressions that findForField matches
 * for this field and its record type's spec info code. The matches are wrapped once and cached,
 * while deleted ones are filtered out on every call.
 */
package cyderix.api.tree;

import cyderix.remote.Expression;
import cyderix.remote.Expressions;
import cyderix.remote.Field;
import cyderix.remote.RecordType;

import com.cyderix.Activator;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

public class FieldNode extends ANode {
	Field field;
	ArrayList<ExpressionNode> children;

	public FieldNode(TableNode table, Field f) {
		super(table);
		field = f;
		children = null;
	}

	@Override
	public Object[] getChildren() throws Exception {
		if (children == null) {
			children = new ArrayList<ExpressionNode>();
			Expressions exps = this.getProject().getExpressions();

			// The record type comes from the parent TableNode, which the constructor guarantees
			// the parent to be.
			Expressions fieldExpressions = exps.findForField(field, this
					.getRecordType().getSpecInfoCode());
			
			for (Expression exp : fieldExpressions) {
				children.add(new ExpressionNode(this, exp));
			}
		}
		ArrayList<ExpressionNode> childrenret = new ArrayList<ExpressionNode>();
		// Ignore the deleted expressions
		for(ExpressionNode n : children){
			if(!n.getExpression().isIsdeleted()) childrenret.add(n);
		}
		return childrenret.toArray();
	}

	private static Image image;

	@Override
	public Image getImage() {
		if (image == null || image.isDisposed())
			image = Activator.getImageDescriptor("icons/field.png")
					.createImage();
		return image;
	}

	@Override
	public String getName() {
		return field.getLabel();
	}

	public RecordType getRecordType() {
		return ((TableNode) this.getParent()).getRecordType();
	}

	public Field getField() {
		return field;
	}

}

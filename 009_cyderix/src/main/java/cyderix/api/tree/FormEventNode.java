/*
 * Tree node for one form event that wraps its Expressions as ExpressionNode children. Children are
 * built once, on the first getChildren call, and then filtered on every call so that expressions
 * flagged as deleted are hidden. The table comes from the parent FormNode.
 */
package cyderix.api.tree;

import cyderix.remote.Expression;
import cyderix.remote.Expressions;
import cyderix.remote.Table;

import com.cyderix.Activator;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

public class FormEventNode extends ANode {

	/**
	 * Lazily built cache. Expressions added to the collection after the first build never get a
	 * node.
	 */
	private ArrayList<ExpressionNode> children;
	private Expressions exp;
	private String event;
	private String name;

	public FormEventNode(FormNode form, String name, String event,
			Expressions exp) {
		super(form);
		this.exp = exp;
		this.event = event;
		this.name = name;
	}

	public Object[] getChildren() throws Exception {
		if (children == null) {
			children = new ArrayList<ExpressionNode>();

			for (Expression exp : this.exp)
				children.add(new ExpressionNode(this, exp));
		}
		// A fresh filtered list is built on each call, so an expression marked deleted after
		// caching drops out without rebuilding the cache.
		ArrayList<ExpressionNode> childrenret = new ArrayList<ExpressionNode>();
		for (ExpressionNode n : children)
			if (!n.getExpression().isIsdeleted())
				childrenret.add(n);

		return childrenret.toArray();
	}

	/**
	 * Icon shared by every event node and recreated if it has been disposed.
	 */
	private static Image image;

	public Image getImage() {
		if (image == null || image.isDisposed())
			image = Activator.getImageDescriptor("icons/event.png").createImage();
		return image;
	}

	public String getName() {
		return name;
	}

	public Table getTable() {
		// Assumes the parent is a FormNode, which the constructor guarantees.
		return((FormNode) getParent()).getTable();
	}

	public String getEvent() {
		return event;
	}

}

/*
 * Tree node for one record type. Its name shows the category and spec info code, and its children
 * group the record's ASI data, module events, page flow and the project's expressions shown in
 * other views.
 */
package cyderix.api.tree;

import cyderix.remote.Expression;
import cyderix.remote.RecordType;
import cyderix.views.forms.FrmRecord;

import com.cyderix.Activator;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

public class RecordNode extends ANode {

	public RecordNode(SubTypeNode parent, RecordType recType) {
		super(parent);
		this.recordType = recType;
	}

	private RecordType recordType;

	@Override
	public Object[] getChildren() throws Exception {
		ArrayList<Object> ret = new ArrayList<Object>();
		if (this.recordType.getSpecInfoCode() != null && this.recordType.getSpecInfoCode().length() > 0) {
			ret.add(new AsiNode(this));
			ret.add(new AsitNode(this));
		}
		ret.add(new ModuleEventsNode(this));
		ret.add(new PageFlowNode(this));

		Project p = this.getProject();
		HashMap<String, OtherViewNode> htothers = new HashMap<String, OtherViewNode>();

		for (Expression exp : p.getExpressions()) {

			// When the spec info code is null, equals returns false for every expression, so no
			// view nodes appear.
			if (exp.getAsiGroupCode().equals(this.recordType.getSpecInfoCode())) {
				// views other than -1 and -2 are grouped by view name
				if (!exp.getViewId().equals("-1") && !exp.getViewId().equals("-2")) {
					// Grouping is by name, not id: two ids with the same name share one node,
					// which keeps the id of the first expression seen. HashMap order means the
					// view nodes have no fixed order.
					String viewname = p.getViewName(exp.getViewId());

					OtherViewNode n = htothers.get(viewname);
					if (n == null) {
						n = new OtherViewNode(this, viewname, exp.getViewId());
						htothers.put(viewname, n);
					}
					n.addExpression(exp);
				}
			}
		}
		ret.addAll(htothers.values());

		return ret.toArray();

	}

	/**
	 * Shared by all record nodes and created again if it has been disposed.
	 */
	private static Image image;

	@Override
	public Image getImage() {
		if (image == null || image.isDisposed())
			image = Activator.getImageDescriptor("icons/record.png").createImage();
		return image;
	}

	@Override
	public String getName() {
		// For example, category "Building" with spec info code "BLD" gives "Building (BLD)".
		String name = this.recordType.getCategory();
		if (this.recordType.getSpecInfoCode() != null && this.recordType.getSpecInfoCode().length() > 0) {
			name += " (" + this.recordType.getSpecInfoCode() + ")";
		}
		return name;
	}

	public RecordType getRecordType() {
		return recordType;
	}

	@Override
	public TitleAreaDialog getDialog() {
		return new FrmRecord(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), this.recordType);
	}
}

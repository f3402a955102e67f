/*
 * Tree node for the record type's page flow. Each call rebuilds one PageFlowStepNode per step, and
 * an absent page flow yields no children.
 */
package cyderix.api.tree;

import cyderix.remote.PageFlow;
import cyderix.remote.PageFlowStep;

import com.cyderix.Activator;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

public class PageFlowNode extends ANode {

	public PageFlowNode(RecordNode record) {
		super(record);
	}

	public RecordNode getRecordNode() {
		return (RecordNode) getParent();
	}

	public Object[] getChildren() throws Exception {
		ArrayList<PageFlowStepNode> steps = new ArrayList<PageFlowStepNode>();
		// Read again on every call, so changes to the record type's page flow show up without any
		// caching.
		PageFlow pf = getRecordNode().getRecordType().getPageFlow();
		if (pf != null)
			for (PageFlowStep step : pf.getSteps())
				steps.add(new PageFlowStepNode(this, step));
		return steps.toArray();
	}

	private static Image image;

	public Image getImage() {
		if (image == null || image.isDisposed())
			image = Activator.getImageDescriptor("icons/pageFlow.png").createImage();
		return image;
	}

	public String getName() {
		PageFlow pf = getRecordNode().getRecordType().getPageFlow();
		// For example, a page flow with code PF is shown as "2 - Page Flow (PF)". Without a page
		// flow, the plain label is used.
		String name = "2 - Page Flow"; //$NON-NLS-1$
		if (pf != null)
			name += " (" + pf.getCode() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		return name;
	}
}

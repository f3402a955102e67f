/*
 * Tree node for one page flow step. Its children are rebuilt on every call as one
 * PageFlowStepPageNode per page of the step.
 */
package cyderix.api.tree;

import cyderix.remote.PageFlowStep;
import cyderix.remote.PageFlowStepPage;

import com.cyderix.Activator;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

public class PageFlowStepNode extends ANode {

	private PageFlowStep step;

	public PageFlowStepNode(PageFlowNode pageFlowNode, PageFlowStep step) {
		super(pageFlowNode);
		this.step = step;
	}

	public PageFlowNode getPageFlow() {
		// Assumes the parent is a PageFlowNode, as the constructor requires.
		return (PageFlowNode)getParent();
	}

	public Object[] getChildren() throws Exception {
		ArrayList<PageFlowStepPageNode> pages = new ArrayList<PageFlowStepPageNode>();
		for(PageFlowStepPage page : step.getPages())
			pages.add(new PageFlowStepPageNode(this, page));
		return pages.toArray();
	}

	private static Image image;

	public Image getImage() {
		if (image == null || image.isDisposed())
			image = Activator.getImageDescriptor("icons/step.png").createImage();
		return image;
	}

	public String getName() {
		// Joins the order and the name. For example, order 2 and name Details give "2 - Details".
		return step.getOrder() + " - " + step.getName(); //$NON-NLS-1$
	}

}

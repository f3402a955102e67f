/*
 * Tree node for one page of a page flow step, listing up to three script groups: on load, before
 * click and after click. Each call resolves the page's script codes against the project's scripts
 * and builds a fresh single-script ScriptsNode for each code it finds.
 */
package cyderix.api.tree;

import cyderix.remote.PageFlowStepPage;
import cyderix.remote.Script;
import cyderix.remote.Scripts;

import com.cyderix.Activator;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

public class PageFlowStepPageNode extends ANode {

	private PageFlowStepPage page;

	public PageFlowStepPageNode(PageFlowStepNode pageFlowStepNode,
			PageFlowStepPage page) {
		super(pageFlowStepNode);
		this.page = page;
	}

	public Object[] getChildren() throws Exception {
		Scripts scripts = getProject().getScripts();
		ArrayList<ScriptsNode> arr= new ArrayList<ScriptsNode>();
		// A group is added only when the page names a script code and that code resolves. A code
		// with no matching script is skipped without notice, so a page with no resolvable codes
		// has no children.
		if (page.getOnLoadScript() != null) {
			ScriptsNode onload = new ScriptsNode(this, "1-On Load");
			Script s = scripts.getByCode(page.getOnLoadScript());
			if (s != null){
				onload.add(s);
				arr.add(onload);
			}
		}
		if (page.getOnBeforeClick() != null) {
			// Groups are appended in the fixed order load, before click, after click, matching the
			// number prefixes of their labels.
			ScriptsNode onBeforeClick = new ScriptsNode(this, "2-On Before Click");
			Script s = scripts.getByCode(page.getOnBeforeClick());
			if (s != null) {
				onBeforeClick.add(s);
				arr.add(onBeforeClick);
			}
		}

		if (page.getOnAfterClick() != null) {
			ScriptsNode onAfterClick = new ScriptsNode(this, "3-on After Click");
			Script s = scripts.getByCode(page.getOnAfterClick());
			if (s != null) {
				onAfterClick.add(s);
				arr.add(onAfterClick);
			}
		}

		return arr.toArray();
	}

	private static Image image;

	@Override
	public Image getImage() {
		if (image == null || image.isDisposed())
			image = Activator.getImageDescriptor("icons/page.png").createImage();
		return image;
	}

	@Override
	public String getName() {
		return page.getName();
	}

}

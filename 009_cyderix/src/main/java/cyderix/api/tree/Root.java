/*
 * Unnamed top of the tree whose only child is the project it wraps.
 */
package cyderix.api.tree;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class Root extends ANode {

	private Project p;

	public Root(Project p) {
		super(null);
		this.p = p;
	}

	@Override
	public Object[] getChildren() throws Exception {

		return new Object[] { this.p };
	}

	@Override
	public Image getImage() {
		// Uses the workbench's shared folder icon instead of creating an image.
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
	}

	@Override
	public Project getProject() {
		return p;
	}

	@Override
	public String getName() {

		return "root";
	}

}

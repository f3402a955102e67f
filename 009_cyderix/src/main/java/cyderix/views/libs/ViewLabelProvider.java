/*
 * The text is each node's toString. An AITEM picks its image using the view passed in at
 * construction, and every other node gets the workbench's shared element image.
 */
package cyderix.views.libs;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

import cyderix.views.LibView;

/** Labels of the knowledge-base tree: each node's name and its own icon. */
public class ViewLabelProvider extends LabelProvider {
	private LibView view;

	public ViewLabelProvider(LibView view) {
		this.view = view;
	}

	public String getText(Object obj) {
		return obj.toString();
	}

	public Image getImage(Object obj) {
		if (obj instanceof AITEM)
			return ((AITEM) obj).getImage(view);
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT);
	}
}

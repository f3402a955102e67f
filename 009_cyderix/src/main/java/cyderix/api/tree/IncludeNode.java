/*
 * Script node variant whose icon is the include image. When the script differs in the workspace
 * project, the icon gets an outgoing-change marker overlaid in the bottom-right corner.
 */
package cyderix.api.tree;

import cyderix.remote.Script;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class IncludeNode extends ScriptNode {

	public IncludeNode(ANode parent, Script script) {
		super(parent, script);
	}

	public Image getImage() {
		// A new image is created on every call and is not cached here, unlike the sibling nodes'
		// shared icons.
		Image baseImage = Activator.getImageDescriptor("icons/include.png").createImage(); //$NON-NLS-1$
		String icon = ""; //$NON-NLS-1$
		try {
			IProject ip = getProject().getWorkspaceProject();
			if (isChanged(ip))
				icon = "icons/outgo_change.png"; //$NON-NLS-1$
		} catch (Exception e) {
			Console.error(e);
		}
		ImageDescriptor overlay = null;
		if (icon.length() > 0) {
			overlay = Activator.getImageDescriptor(icon);
			// The array is indexed by IDecoration position constants, and only the bottom-right
			// slot is filled.
			ImageDescriptor[] descriptors = new ImageDescriptor[5];
			descriptors[IDecoration.BOTTOM_RIGHT] = overlay;
			DecorationOverlayIcon decoratedImage = new DecorationOverlayIcon(
					baseImage, descriptors, new Point(16, 16)) {
			};
			Image decorated = decoratedImage.createImage();
			// The base image is disposed once the composited image exists, so only the decorated
			// image is returned.
			baseImage.dispose();
			baseImage = decorated;
		}
		return baseImage;
	}
}

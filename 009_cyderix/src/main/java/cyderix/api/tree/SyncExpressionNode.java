/*
 * An ExpressionNode that carries a synchronization status and shows it as an overlay on the
 * expression icon. The decorated icons are cached in the JFace image registry, one per overlay.
 */
package cyderix.api.tree;

import cyderix.api.tree.SyncRoot.SyncStatus;
import cyderix.remote.Expression;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class SyncExpressionNode extends ExpressionNode implements
		IEditableNode {

	/**
	 * The status is set by SyncExpression and decides the overlay.
	 */
	private SyncStatus status = SyncStatus.none;

	public SyncStatus getStatus() {
		return status;
	}

	public void setStatus(SyncStatus status) {
		this.status = status;
	}

	public SyncExpressionNode(ANode parent, Expression expression) {
		super(parent, expression);
	}

	private static final Point size = new Point(16,16);
	@Override
	public Image getImage() {
		String icon = "";
		switch (this.status) {
		case incoming:
			icon = "icons/income_change.png";
			break;
		case outgoing:
			icon = "icons/outgo_change.png";
			break;
		case conflict:
			// A conflict marked as merged shows the outgoing mark instead of the conflict mark.
			if (isMarkedAsMerged()) {
				icon = "icons/outgo_change.png";
				 
			} else
			icon = "icons/conflict_change.png";
			break;
			
		case deleted:
			icon = "icons/del_stat.gif";
		break; 
		case newIncoming:
			icon = "icons/add_stat.gif";
			break;
		 default :
			break;
			
		}

		ImageRegistry registry = JFaceResources.getImageRegistry();
		// The key depends only on the overlay path, so every node with the same overlay shares one
		// registry image.
		String key = SyncExpressionNode.class.getName() + ":" + icon;
		Image cached = registry.get(key);
		if (cached != null) {
			return cached;
		}
		Image baseImage = com.cyderix.Activator.getImageDescriptor(
				"icons/expression.png").createImage();

		ImageDescriptor overlay = null;
		if (icon.length() > 0) {
			overlay = com.cyderix.Activator.getImageDescriptor(icon);
			// overlay in the bottom right quadrant
			ImageDescriptor[] descriptors = new ImageDescriptor[5];
			descriptors[3] = overlay;
			DecorationOverlayIcon decoratedImage = new DecorationOverlayIcon(
					baseImage, descriptors, size) {
			};
			Image decorated = decoratedImage.createImage();
			// The undecorated base is no longer needed once the decorated copy exists.
			baseImage.dispose();
			baseImage = decorated;

		}

		// With status none, the key ends in a colon and the plain expression icon is stored.
		registry.put(key, baseImage);
		return baseImage;

	}

}

/*
 * Leaf node in the synchronize tree that shows one script with an overlay marking the status
 * SyncScript assigned to it.
 */
package cyderix.api.tree;

import cyderix.api.tree.SyncRoot.SyncStatus;
import cyderix.remote.Script;

import com.cyderix.Activator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

import java.util.HashMap;
import java.util.Map;

public class SyncScriptNode extends ScriptNode implements IEditableNode {

	public SyncScriptNode(ANode parent, Script script) {
		super(parent, script);
	}

	
	
	
	private SyncStatus status = SyncStatus.none;
	private final static Point size = new Point(16,  16);
	/**
	 * Decorated images are cached by overlay path and shared by all nodes, so each status is drawn
	 * once; status none uses the empty key and maps to the plain script image.
	 */
	private final static Map<String, Image> images = new HashMap<String, Image>();

	public SyncStatus getStatus() {
		return status;
	}

	public void setStatus(SyncStatus status) {
		this.status = status;
	}

	@Override
	public Object[] getChildren() throws Exception {
		return new Object[]{};
	}

	@Override
	public Image getImage() {
		String icon = "";
		switch(status)
		{
		case incoming:icon = "icons/income_change.png";break;
		case outgoing:icon = "icons/outgo_change.png";break;
		// A conflict marked as merged is drawn like an outgoing change.
		case conflict:if(this.isMarkedAsMerged()) icon = "icons/outgo_change.png";else icon = "icons/conflict_change.png";break;
		case deleted: icon = "icons/del_stat.gif";break;
		}
		

		Image cached = images.get(icon);
		if (cached != null && !cached.isDisposed()) {
			return cached;
		}
		Image baseImage = Activator.getImageDescriptor(
				"icons/script.png").createImage();
		ImageDescriptor overlay = null;
		if (icon.length() > 0) {
			overlay = Activator.getImageDescriptor(icon);
			// Slot 3 of the descriptor array is the bottom-right quadrant in JFace's overlay
			// order.
			DecorationOverlayIcon decoratedImage = new DecorationOverlayIcon(
					baseImage, new ImageDescriptor[]{null,null,null, overlay, null},
					size) {
			};
			Image decorated = decoratedImage.createImage();
			// The decorated image is a separate copy, so the base is released and only the copy is
			// cached.
			baseImage.dispose();
			baseImage = decorated;
		}
		images.put(icon, baseImage);
		return baseImage;
	}

}

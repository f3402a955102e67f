/*
 * Minimal tree-node contract: children (may throw), parent, and icon.
 */
package cyderix.api.tree;

import org.eclipse.swt.graphics.Image;

public interface INode {
	Object[] getChildren() throws Exception;
	Object getParent();
	Image getImage();
}

/*
 * Expandable node in the library tree, built either from a plain name and path with no lib or from
 * a lib, and always shown with a folder icon.
 */
package cyderix.views.libs;

import cyderix.views.LibView;

import com.cyderix.Activator;
import com.cyderix.lib.github.CyderixLib;

import org.eclipse.swt.graphics.Image;

public class Folder extends AITEM{

	public Folder(AITEM parent, String name, String path) {
		super(parent, name, path);
	}
	
	
	public Folder(AITEM parent, CyderixLib lib) {
		super(parent,lib);
	}
	
	public Image getImage(LibView libView) {
		return Activator.getImageDescriptor("icons/folder.gif").createImage();
	}
	

}

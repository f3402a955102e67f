/*
 * Top node of the knowledge base tree, drawn with the project icon.
 */
package cyderix.views;

import cyderix.views.libs.Folder;

import com.cyderix.Activator;

import org.eclipse.swt.graphics.Image;

public class LibRoot extends Folder {

	public LibRoot() {
		super(null,"knowledge base","/LIBROOT");
	}
	
	@Override
	public Image getImage(LibView view) {
		// Creates a new SWT Image on every call.
		return Activator.getImageDescriptor("icons/project.png").createImage();
	}

}

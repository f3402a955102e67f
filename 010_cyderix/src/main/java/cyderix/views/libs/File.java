package cyderix.views.libs;

import cyderix.views.LibView;

import com.cyderix.Activator;
import com.cyderix.lib.github.CyderixLib;

import org.eclipse.swt.graphics.Image;

/**
 * A leaf node backed by an CyderixLib; content is fetched through the lib on demand.
 */
public class File extends AITEM {

	public File(AITEM parent, CyderixLib lib) {
		super(parent,lib);
	}
	
	/**
	 * Every call creates a new Image, which the caller then owns.
	 */
	public Image getImage(LibView libView) {
		return Activator.getImageDescriptor("icons/script.png").createImage();
	}
	
	public String getContent() throws Exception {
		return lib.getContent();
	}

}

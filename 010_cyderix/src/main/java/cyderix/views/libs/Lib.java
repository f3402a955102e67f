/*
 * Library leaf whose icon is the include image, decorated with a current marker when the project's
 * scripts already contain one whose code equals this lib's script name.
 */
package cyderix.views.libs;

import cyderix.api.tree.Project;
import cyderix.remote.Scripts;
import cyderix.views.LibView;

import com.cyderix.Activator;
import com.cyderix.lib.github.CyderixLib;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class Lib extends File {
	private static final Point size=new Point(16, 16);	

	public Lib(AITEM parent, CyderixLib lib) {
		super(parent, lib);
	}
	
	public Image getImage(LibView view) {
		String icon="";
		try {
			Project p = view.getProjectView().getProject();
			Scripts scripts = p.getScripts();
			 // Any failure while reaching the project or its scripts is swallowed, and the icon
			 // stays plain.
			 if (scripts.getByCode(lib.getScriptName())!=null)
				 icon="icons/current.gif";
		} catch (Exception e) {
			
		}
		Image baseImage= Activator.getImageDescriptor("icons/include.png").createImage();
		ImageDescriptor overlay=null;
		if (icon.length()>0){
			overlay = Activator.getImageDescriptor(icon);
			// slot 3 is the bottom-right overlay position
			ImageDescriptor[] descriptors = new ImageDescriptor[5];
			descriptors[3]=overlay;		
			DecorationOverlayIcon decoratedImage=new DecorationOverlayIcon(baseImage, descriptors, size){};
			Image decorated = decoratedImage.createImage();
			// The decorated image is created before the base is disposed, so the base is still
			// valid while it is drawn; every call builds a new image.
			baseImage.dispose();
			baseImage = decorated;
		}
		
	    return baseImage;
	}

}

/*
 * Tree node listing the project's modules as ModuleNode children, created once on the first call
 * and then cached.
 */
package cyderix.api.tree;

import cyderix.remote.Module;

import com.cyderix.Activator;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

public class ModulesNode extends ANode {

	private ArrayList<ModuleNode> children = null;
	
	public ModulesNode(Project parent) {
		super(parent);	
	}

	@Override
	public Object[] getChildren() throws Exception {
		if (children == null) {
			children = new ArrayList<ModuleNode>();
			for (Module m : getProject().getModules())
				children.add(new ModuleNode(this, m));
		}
		return children.toArray();
	}

	private static Image image = null;

	@Override
	public Image getImage() {
		// Created once while null and shared by all instances. Disposal is not checked here.
		if (image == null)
			image = Activator.getImageDescriptor("icons/modules.png").createImage();
		return image;
	}

	@Override
	public String getName() {
		return "1-Modules";
	}

}

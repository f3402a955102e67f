/*
 * Tree node for one module. On the first getChildren call it groups the module's record types by
 * their getType value, makes one TypeNode per group, and caches that list.
 */
package cyderix.api.tree;

import cyderix.remote.Module;
import cyderix.remote.RecordType;

import com.cyderix.Activator;

import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.swt.graphics.Image;

public class ModuleNode extends ANode {

	private Module module;
	private ArrayList<TypeNode> children;
	/**
	 * Icon shared by all module nodes and recreated when disposed.
	 */
	private static Image image;

	
	public ModuleNode(ModulesNode parent, Module m) {
		super(parent);
		this.module = m;
		children = null;
	}

	@Override
	public Object[] getChildren() throws Exception {
		if (children == null) {
			// For example, three record types with types A, B and A produce two TypeNodes, one of
			// which holds two record types. Group order follows Hashtable iteration, not input
			// order.
			Hashtable<String, ArrayList<RecordType>> types = new Hashtable<String, ArrayList<RecordType>>();
			for(RecordType t : module.getRecordTypes()) {
				String type = t.getType();
				ArrayList<RecordType> nodes = types.get(type);
				if (nodes == null) {
					nodes = new ArrayList<RecordType>();
					types.put(type, nodes);
				}
				nodes.add(t);
			}
			children = new ArrayList<TypeNode>();
			for (ArrayList<RecordType> arrTypes : types.values())
				children.add(new TypeNode(this, arrTypes));
		}
		return children.toArray();
	}

	@Override
	public Image getImage() {
		if (image == null || image.isDisposed())
			image = Activator.getImageDescriptor("icons/module.png").createImage(); //$NON-NLS-1$
		return image;
	}

	@Override
	public String getName() {
		return module.getName();
	}

	
	
	
}

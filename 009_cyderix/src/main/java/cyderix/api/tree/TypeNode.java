/*
 * Tree node for one record type that groups the given record types by subtype and shows one
 * SubTypeNode per group, built once on first request.
 */
package cyderix.api.tree;

import cyderix.remote.RecordType;

import com.cyderix.Activator;

import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.swt.graphics.Image;

public class TypeNode extends ANode {

	private ArrayList<RecordType> recordTypes;
	private ArrayList<SubTypeNode> children = null;

	public TypeNode(ModuleNode parent, ArrayList<RecordType> arrTypes) {
		super(parent);
		this.recordTypes = arrTypes;
	}

	@Override
	public Object[] getChildren() throws Exception {
		if (children == null) {
			// group record types by subtype
			Hashtable<String, ArrayList<RecordType>> types = new Hashtable<String, ArrayList<RecordType>>();
			for (RecordType t : this.recordTypes) {
				String type = t.getSubType();
				ArrayList<RecordType> nodes = types.get(type);
				if (nodes == null) {
					nodes = new ArrayList<RecordType>();
					types.put(type, nodes);
				}
				nodes.add(t);
			}
			// create children
			children = new ArrayList<SubTypeNode>();
			for (ArrayList<RecordType> arrTypes : types.values()) {
				children.add(new SubTypeNode(this, arrTypes));
			}
		}
		return children.toArray();
	}

	private static Image image;

	@Override
	public Image getImage() {
		if (image == null || image.isDisposed())
			image = Activator.getImageDescriptor("icons/type.png").createImage();
		return image;
	}

	@Override
	public String getName() {
		// The node is named after the first record type, so the list must be non-empty and is
		// taken to share one type.
		return recordTypes.get(0).getType();
	}

}

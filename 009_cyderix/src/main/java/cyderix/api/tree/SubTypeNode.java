/*
 * Tree folder for a list of record types, named after the first type's subtype, with one
 * RecordNode per type.
 */
package cyderix.api.tree;

import cyderix.remote.RecordType;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

public class SubTypeNode extends ANode {

	private ArrayList<RecordType> recordTypes;
	private ArrayList<RecordNode> children = null;

	public SubTypeNode(TypeNode parent, ArrayList<RecordType> arrTypes) {
		super(parent);
		this.recordTypes = arrTypes;

	}

	@Override
	public Object[] getChildren() throws Exception {
		// Child nodes are built once on the first call and reused afterwards.
		if (children == null) {
			children = new ArrayList<RecordNode>();
			for (RecordType t : recordTypes) {
				children.add(new RecordNode(this, t));
			}
		}
		return children.toArray();
	}

	private static Image image;

	@Override
	public Image getImage() {
		if (image == null || image.isDisposed())
			image = com.cyderix.Activator.getImageDescriptor("icons/service.png")
					.createImage();
		return image;
	}

	@Override
	public String getName() {
		// The name comes from the first record type, so the list must not be empty.
		return this.recordTypes.get(0).getSubType();
	}

}

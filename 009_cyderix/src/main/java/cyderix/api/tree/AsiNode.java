/*
 * Groups a record type's ASI content under its RecordNode parent: on first request it builds a
 * FormNode followed by one TableNode per ASI table, then returns that same list on later calls.
 */
package cyderix.api.tree;

import cyderix.remote.RecordType;
import cyderix.remote.Table;
import cyderix.remote.Tables;

import com.cyderix.Activator;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

public class AsiNode extends ANode {
	private ArrayList<ANode> children = null;
	public AsiNode(RecordNode parent){
		super(parent);
	}
	
	public Object[] getChildren() throws Exception{
		if(children == null){
			children = new ArrayList<ANode>();
			children.add(new FormNode(this));
			
			Tables asi = getRecordType().getASI();
			for(Table t : asi)children.add(new TableNode(this, t));
		}
		return children.toArray();
    }
	
	private static Image image;

	/**
	 * One Image is shared by all instances and created again only after it has been disposed.
	 */
	public Image getImage(){
		if (image == null || image.isDisposed())
			image = Activator.getImageDescriptor("icons/asi.png").createImage();
		return image;
	}

	public RecordType getRecordType(){
		// The cast always matches because the constructor accepts only a RecordNode parent.
		return ((RecordNode)parent).getRecordType();
	}

	@Override
	public String getName() {
		return "3 - ASI";
	}
}

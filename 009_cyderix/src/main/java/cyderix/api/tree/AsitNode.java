/*
 * Lists one TableNode per ASIT table of the parent RecordNode's record type, built on the first
 * getChildren call and cached for later ones; unlike AsiNode it adds no form entry first.
 */
package cyderix.api.tree;

import cyderix.remote.RecordType;
import cyderix.remote.Table;
import cyderix.remote.Tables;

import com.cyderix.Activator;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

public class AsitNode extends ANode {
	private ArrayList<TableNode> children = null;
	public AsitNode(RecordNode parent){
		super(parent);
	}
	
	public Object[] getChildren() throws Exception{
		// Once built the list is fixed, so tables the record type gains later do not show up.
		if(children == null){
			children = new ArrayList<TableNode>();
			
			Tables asi = getRecordType().getASIT();
			for(Table t : asi)children.add(new TableNode(this, t));
		}
		return children.toArray();
    }
	
	private static Image image;

	public Image getImage(){
		if (image == null || image.isDisposed())
			image = Activator.getImageDescriptor("icons/asit.png").createImage();
		return image;
	}

	public RecordType getRecordType(){
		// The constructor takes only a RecordNode, so this cast always matches.
		return ((RecordNode)parent).getRecordType();
	}

	@Override
	public String getName() {
		return "4 - ASIT";
	}
}

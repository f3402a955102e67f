/*
 * Holds the ScriptNodes of one service within an event; EventNode.addScript appends to it and
 * nothing in this class removes entries.
 */
package cyderix.api.tree;

import cyderix.remote.Script;

import com.cyderix.Activator;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

public class EventServiceNode extends ANode {
	private ArrayList<ScriptNode> scripts = new ArrayList<ScriptNode>();
	private String name;
	
	public EventServiceNode(EventNode eventNode, String serviceName) {
		super(eventNode);
		this.name = serviceName;
	}
	
	public void addScript(Script s) {
		scripts.add(new ScriptNode(this, s));
	}

	public Object[] getChildren() throws Exception{
		ArrayList<ScriptNode> children = new ArrayList<ScriptNode>();
		// Deleted scripts are filtered on each call rather than when added, so a script marked
		// deleted after being added drops out of the next listing.
		for(ScriptNode n : scripts){
			if(!n.getScript().isIsdeleted())
				children.add(n);
		}
		return children.toArray();
	}
	
	private static Image image;

	public Image getImage(){
		if (image == null || image.isDisposed())
			image = Activator.getImageDescriptor("icons/record.png").createImage();
		return image;
	}

	@Override
	public String getName() {
		return name;
	}
}

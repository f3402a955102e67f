/*
 * One event under an EventsNode, grouping its scripts into EventServiceNode children keyed by the
 * text after the last slash of each script code. Its display name adds the project's abbreviation
 * for the event when one exists.
 */
package cyderix.api.tree;

import cyderix.remote.Script;
import cyderix.remote.Scripts;

import com.cyderix.Activator;

import java.util.Hashtable;

import org.eclipse.swt.graphics.Image;

public class EventNode extends ANode {
	private Hashtable<String, EventServiceNode> services = new Hashtable<String, EventServiceNode>();
	private String name;
	
	public EventNode(EventsNode eventsNode, String eventName) {
		super(eventsNode);
		this.name = eventName;
	}
	
	public String getEventABBR(){
		return this.name;
	};
	
	public void addScript(Script s) {
		String code = s.getCode();
		int idx = code.lastIndexOf("/");
		// Codes with no slash, or only a leading one, are dropped; for EVT:A/B the key is B, and
		// scripts sharing a key land in the same service node.
		if(idx > 0){
			code = code.substring(idx + 1);
			EventServiceNode node = services.get(code);
			if(node == null){
				node = new EventServiceNode(this, code);
				services.put(code, node);
			}
			node.addScript(s);
		}
	}

	public Object[] getChildren() throws Exception{
		// Hashtable values come back in no fixed order, so the service order can vary.
		return services.values().toArray();
	}
	
	private static Image image;

	public Image getImage(){
		if (image == null || image.isDisposed())
			image = Activator.getImageDescriptor("icons/event.png").createImage();
		return image;
	}

	public Scripts getScripts() {
		return this.getProject().getScripts();
	}
	
	public String getName(){
		String abbr = this.getProject().getEventsAbreviations().getByValue(name);
		// For event X whose lookup yields Y, the label is X (Y); with no match it is just X.
		if(abbr != null)abbr = name + " (" + abbr + ")";
		else abbr = name;
		return abbr;
	}
}

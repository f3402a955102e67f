/*
 * Collects a project's scripts and, on the first getChildren call, sorts them into EventNode
 * groups and three ScriptsNode buckets. Scripts must be added before that first call: afterwards
 * the grouping is cached, and add or removeScript only change the backing Scripts collection, not
 * the built nodes.
 */
package cyderix.api.tree;

import cyderix.remote.Script;
import cyderix.remote.Scripts;

import com.cyderix.Activator;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class EventsNode extends ANode{
	private Hashtable<String, EventNode> events = null;
	private Scripts scripts = new Scripts();
	private String name;
	private ScriptsNode includes = null;
	private ScriptsNode functions = null;
	private ScriptsNode others = null;
	
	public EventsNode(Project project, String name) {
		super(project);
		this.name = name;
	}
	
	public void add(Script fav) {
		scripts.add(fav);
	}
	
	public void add(Scripts fav){
		scripts.addAll(fav);
	}
	
	public Script getScript(String scriptName) {
		return scripts.getByCode(scriptName);
	}

	public Object[] getChildren() throws Exception{
		if(events == null){
			this.events = new Hashtable<String, EventNode>();
			this.includes = new ScriptsNode(this, "1-Includes");
			this.functions = new ScriptsNode(this, "2-Functions");
			this.others = new ScriptsNode(this, "3-Others");
					
			for(Script s : scripts){
				String code = s.getCode();
				// A code is event-bound when both a colon and a slash appear after position 0;
				// EVT:A/B goes to event EVT and service B, while fnX or includeX falls to a
				// bucket.
				if(code.indexOf(":") > 0 && code.lastIndexOf("/") > 0){
					String eventName = code.split(":")[0];
					EventNode event = events.get(eventName);
					if(event == null){
						event = new EventNode(this, eventName);
						events.put(eventName, event);
					}
					event.addScript(s);
				}
				else{
					// Prefix checks ignore case and fn is tested before include; codes matching
					// neither go to others.
					if(code.toLowerCase().startsWith("fn"))functions.add(s);
					else if(code.toLowerCase().startsWith("include"))includes.add(s);
					else others.add(s);
				}
			}
			
		}
		
		// Children come out as the events in hashtable order, then functions, includes and others
		// in that order.
		List<Object> child = new ArrayList<Object>();
		child.addAll(events.values());
		child.add(functions);
		child.add(includes);
		child.add(others);
		
		return child.toArray();
	}
	
	private static Image image;

	public Image getImage(){
		if (image == null || image.isDisposed())
			image = Activator.getImageDescriptor("icons/scripts.png").createImage();
		return image;
	}

	public String getName(){
		return name;
	}

	public void removeScript(Script script) {
		scripts.removeScript(script);
	}

	public Scripts getScripts() {
		return this.scripts;
	}
}

/*
 * Groups ScriptNode children under a named folder in the tree. Scripts are wrapped as nodes when
 * added, and getChildren hides any whose script is flagged deleted.
 */
package cyderix.api.tree;

import cyderix.remote.Script;
import cyderix.remote.Scripts;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

public class ScriptsNode extends ANode {

	private String name;
	private ArrayList<ScriptNode> scripts;

	public ScriptsNode(ANode p, String name) {
		super(p);
		this.name = name;
		this.scripts = new ArrayList<ScriptNode>();
	}

	public String getName() {
		return this.name;
	}

	public void add(Scripts e) {
		for (Script s : e) {
			add(s);
		}
	}

	public void add(Script s) {
		this.scripts.add(new ScriptNode(this, s));
	}

	private static Image image;

	@Override
	public Image getImage() {
		// The icon is shared by all instances and is recreated if it has been disposed.
		if (image == null || image.isDisposed())
			image = com.cyderix.Activator
					.getImageDescriptor("icons/scripts.png").createImage();
		return image;
	}

	@Override
	public Object[] getChildren() throws Exception {
		ArrayList<ScriptNode> children = new ArrayList<ScriptNode>();
		for (ScriptNode n : this.scripts) {
			if (!n.getScript().isIsdeleted()) {
				children.add(n);
			}
		}
		return children.toArray();
	}

	/**
	 * Searches in order by script code, including scripts flagged deleted. Returns the first
	 * match's Script, or null when none matches.
	 */
	public Script getScript(String scriptName) {
		Script ret = null;
		for (ScriptNode s : scripts) {

			if (s.getScript().getCode().equals(scriptName)) {
				ret = s.getScript();
				break;
			}
		}
		return ret;

	}

}

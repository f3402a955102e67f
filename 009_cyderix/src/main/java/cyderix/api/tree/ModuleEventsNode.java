/*
 * Groups the project's scripts into per-event child nodes for a record node, built once on the
 * first getChildren call. A code containing a colon and a slash that ends with the record type's
 * full path goes under a node named after the text before its first colon. A code equal to
 * INCLUDE_ plus the record type's category goes under "*BASE". In either case, a favourite script
 * with the same code is added in place of the original.
 */
package cyderix.api.tree;

import cyderix.remote.Script;
import cyderix.remote.Scripts;

import com.cyderix.Activator;

import java.util.Hashtable;

import org.eclipse.swt.graphics.Image;

public class ModuleEventsNode extends ANode {

	private Hashtable<String, ModuleEventNode> events = null;

	private static Image image = null;

	public ModuleEventsNode(RecordNode record) {
		super(record);
	}

	public RecordNode getRecordNode() {
		return (RecordNode) getParent();
	}

	public Object[] getChildren() throws Exception {
		if (events == null) {
			events = new Hashtable<String, ModuleEventNode>();

			Scripts scripts = getScripts();

			String type = getRecordNode().getRecordType().getCategory();

			for (Script s : scripts) {
				String code = s.getCode();

				// Both a colon and a slash must appear after index 0. For example, "E:a/b" passes
				// but ":a/b" does not.
				if ((code.indexOf(":") > 0) && //$NON-NLS-1$
						(code.lastIndexOf("/") > 0)) {
					String eventName = code.split(":")[0]; //$NON-NLS-1$
					// Case-insensitive suffix match, so "E:x/Y" matches a full path of "x/y".
					if (code.toLowerCase().endsWith(
							getRecordNode().getRecordType().getFullPath()
									.toLowerCase())) {
						ModuleEventNode event = events.get(eventName);
						if (event == null) {
							event = new ModuleEventNode(this, eventName);
							events.put(eventName, event);
						}
						Script fav = getProject().getFavouriteScript(
								s.getCode());

						if (fav != null)
							event.addScript(fav);
						else
							event.addScript(s);
					}
				} else if (code
						.equalsIgnoreCase("INCLUDE_" + type)) { //$NON-NLS-1$
					ModuleEventNode event = events.get("*BASE"); //$NON-NLS-1$
					if (event == null) {
						event = new ModuleEventNode(this, "*BASE"); //$NON-NLS-1$
						events.put("*BASE", event); //$NON-NLS-1$
					}
					Script fav = getProject().getFavouriteScript(s.getCode());

					if (fav != null)
						event.addScript(fav, true);
					else
						event.addScript(s, true);

				}
			}
		}

		// Hashtable values have no defined order, so events are not listed in insertion or name
		// order.
		return events.values().toArray();
	}

	public Image getImage() {
		if (image == null || image.isDisposed())
			image = Activator.getImageDescriptor("icons/scripts.png").createImage();
		return image;
	}

	public Scripts getScripts() {
		return getProject().getScripts();
	}

	public String getName() {
		return "1 - Events"; //$NON-NLS-1$
	}

}

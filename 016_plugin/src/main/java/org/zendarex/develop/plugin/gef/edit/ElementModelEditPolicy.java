/*
 * Supplies the delete command for an element of an ElementDiagram: the command detaches every
 * connection at the element and removes it from the diagram, and undo adds it back and reattaches
 * those connections.
 */
package org.zendarex.develop.plugin.gef.edit;

import java.util.ArrayList;
import java.util.List;

import org.zendarex.develop.plugin.gef.model.ElementConnection;
import org.zendarex.develop.plugin.gef.model.ElementDiagram;
import org.zendarex.develop.plugin.gef.model.ElementModel;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Lets an element be deleted from its diagram, with its connections; undo restores both.
 */
public class ElementModelEditPolicy extends ComponentEditPolicy {

	@Override
	protected Command createDeleteCommand(GroupRequest request) {
		Object parent = getHost().getParent().getModel();
		Object child = getHost().getModel();
		// null means no delete for other parents or models.
		if (!(parent instanceof ElementDiagram) || !(child instanceof ElementModel)) {
			return null;
		}
		final ElementDiagram diagram = (ElementDiagram) parent;
		final ElementModel element = (ElementModel) child;
		return new Command("delete") {
			private final List<ElementConnection> connections = new ArrayList<ElementConnection>();

			public void execute() {
				// Connections are gathered anew on each execute, redo included, into the command's
				// own list before any of them is disconnected.
				connections.clear();
				connections.addAll(element.getSourceConnections());
				connections.addAll(element.getTargetConnections());
				for (ElementConnection c : connections) {
					c.disconnect();
				}
				diagram.removeChild(element);
			}

			public void undo() {
				// The element goes back first, so its connections reattach to an element that is
				// in the diagram.
				diagram.addChild(element);
				for (ElementConnection c : connections) {
					c.reconnect();
				}
			}
		};
	}
}

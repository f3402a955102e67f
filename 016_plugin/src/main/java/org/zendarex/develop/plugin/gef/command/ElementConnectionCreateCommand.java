/*
 * Creates a connection of the given type from the source to the end point passed to setEndPoint,
 * which must be called before canExecute. execute builds the connection once, and undo and redo
 * disconnect and reconnect that same object.
 */
package org.zendarex.develop.plugin.gef.command;

import org.zendarex.develop.plugin.gef.HR.HRElementConnection;
import org.zendarex.develop.plugin.gef.model.ElementConnection;
import org.zendarex.develop.plugin.gef.model.ElementModel;
import org.eclipse.gef.commands.Command;

/**
 * Draws a new connection (of a line type, ElementConnection.SOLID_CONNECTION or
 * DASHED_CONNECTION) from a source element to the end point set later; undo takes it away again.
 */
public class ElementConnectionCreateCommand extends Command {
	private final ElementModel source;
	private final int type;
	private ElementModel target;
	private HRElementConnection connection;

	public ElementConnectionCreateCommand(ElementModel source, int type) {
		this.source = source;
		this.type = type;
		setLabel("connection creation");
	}

	public void setEndPoint(ElementModel target) {
		this.target = target;
	}

	@Override
	public boolean canExecute() {
		// Refuses a missing end, a self connection, and a second connection in the same direction;
		// a connection the other way round is allowed.
		if (source == null || target == null || source == target) {
			return false;
		}
		for (ElementConnection c : source.getSourceConnections()) {
			if (c.getEndPoint() == target) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void execute() {
		connection = new HRElementConnection();
		connection.setType(type);
		connection.setStartPoint(source);
		connection.setEndPoint(target);
		connection.reconnect();
	}

	@Override
	public void redo() {
		// Redo reattaches the object that execute made rather than building a new one.
		connection.reconnect();
	}

	@Override
	public void undo() {
		connection.disconnect();
	}
}

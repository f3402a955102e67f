/*
 * Moves a connection's start, end or both to other elements, and can put them back. The old ends
 * are read in the constructor, so the command must be built before the connection changes. An end
 * left unset by setNewSource or setNewTarget keeps its old element.
 */
package org.zendarex.develop.plugin.gef.command;

import org.zendarex.develop.plugin.gef.model.ElementConnection;
import org.zendarex.develop.plugin.gef.model.ElementModel;
import org.eclipse.gef.commands.Command;

/**
 * Moves one end of a connection to another element; undo puts it back.
 */
public class ElementConnectionReconnectCommand extends Command {
	private final ElementConnection connection;
	private final ElementModel oldSource;
	private final ElementModel oldTarget;
	private ElementModel newSource;
	private ElementModel newTarget;

	public ElementConnectionReconnectCommand(ElementConnection connection) {
		this.connection = connection;
		this.oldSource = connection.getStartPoint();
		this.oldTarget = connection.getEndPoint();
		setLabel("connection reconnect");
	}

	public void setNewSource(ElementModel newSource) {
		this.newSource = newSource;
	}

	public void setNewTarget(ElementModel newTarget) {
		this.newTarget = newTarget;
	}

	private ElementModel source() {
		return newSource != null ? newSource : oldSource;
	}

	private ElementModel target() {
		return newTarget != null ? newTarget : oldTarget;
	}

	@Override
	public boolean canExecute() {
		// Refuses a missing end and a connection whose two ends would be the same element.
		return source() != null && target() != null && source() != target();
	}

	@Override
	public void execute() {
		// Command's default redo runs this again.
		connection.reconnect(source(), target());
	}

	@Override
	public void undo() {
		connection.reconnect(oldSource, oldTarget);
	}
}

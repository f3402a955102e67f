/*
 * GEF node edit part for a plain ElementModel, drawn with an ElementFigure. While active it
 * listens to the model and, depending on the event name, refreshes the layout, the connections or
 * the children. Its graphical node policy builds connections in two steps: the source node creates
 * an ElementConnectionCreateCommand and stores it on the request, and the target node later takes
 * that same command and sets its end point. Every connection end on this node, source or target,
 * uses one shared ChopboxAnchor on the node's figure.
 */
package org.zendarex.develop.plugin.gef.HR.editpart;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.zendarex.develop.plugin.gef.HR.figure.ElementFigure;
import org.zendarex.develop.plugin.gef.command.ElementConnectionCreateCommand;
import org.zendarex.develop.plugin.gef.command.ElementConnectionReconnectCommand;
import org.zendarex.develop.plugin.gef.edit.ElementModelEditPolicy;
import org.zendarex.develop.plugin.gef.model.ElementConnection;
import org.zendarex.develop.plugin.gef.model.ElementModel;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

public class ElementEditPart extends AbstractGraphicalEditPart implements
		PropertyChangeListener, NodeEditPart {

	protected IFigure createFigure() {
		return new ElementFigure((ElementModel) getModel(), 0);
	}

	public void propertyChange(PropertyChangeEvent event) {
		String prop = event.getPropertyName();
		// Size and location changes re-apply the layout constraint. Connection events make GEF
		// rebuild the connection edit parts against the lists returned by
		// getModelSourceConnections and getModelTargetConnections.
		if ("Element.Size".equals(prop) || "Element.Location".equals(prop)) {
			refreshVisuals();
		} else if ("Element.SourceConn".equals(prop)) {
			refreshSourceConnections();
		} else if ("Element.TargetConn".equals(prop)) {
			refreshTargetConnections();
		}
		// 子节点
		if (event.getPropertyName().equals("ShapesDiagram.ChildAdded")) {
			refreshChildren();// 刷新子节点方法
		}
		if (event.getPropertyName().equals("ShapesDiagram.ChildRemoved")) {
			refreshChildren();// 刷新子节点方法
		}
		// 设置
		if (event.getPropertyName().equals("element border")) {
			refreshVisuals();// 刷新此方法
		}
		if (event.getPropertyName().equals("element foreground color")) {
			refreshVisuals();// 刷新此方法
		}
		if (event.getPropertyName().equals("element background color")) {
			refreshVisuals();// 刷新此方法
		}
		if (event.getPropertyName().equals("element text")) {
			refreshVisuals();// 刷新此方法
		}
		if (event.getPropertyName().equals("element font")) {
			refreshVisuals();// 刷新此方法
		}
	}

	public void activate() {
		// The isActive guard keeps the listener from being registered twice, which would make
		// every model event be handled twice.
		if (!isActive()) {
			super.activate();
			((ElementModel) getModel()).addPropertyChangeListener(this);// 监听的是model
		}
	}

	public void deactivate() {
		// Unregistering here stops a removed edit part from reacting to later model changes.
		if (isActive()) {
			super.deactivate();
			((ElementModel) getModel()).removePropertyChangeListener(this);// 监听的是model
		}
	}

	private ElementModel getElementModel() {
		return (ElementModel) getModel();
	}

	protected void refreshVisuals() {
		// For example, location (10,20) and size (100,50) give a rectangle with x=10, y=20, width
		// 100 and height 50, which the parent's layout uses to place the figure. The parent must
		// be a GraphicalEditPart for the cast to hold.
		Rectangle r = new Rectangle(getElementModel().getLocation(),
				getElementModel().getSize());
		// 通过size和location刷新了figure的位置和大小
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(),
				r);
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE,
				new ElementModelEditPolicy());
		// GraphicNodeEditPolicy是实现 创建新线，重定向线的起始点和终点等功能的,
		// 其中，getReconnectSourceCommand和getReconnectTargetCommand方法返回的分别是改变起始点和终点的命令,
		// getConnectionCompleteCommand和getConnectionCreateCommand是创建新线时调用，返回新线的创建命令,
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE,
				new GraphicalNodeEditPolicy() {
					// Runs on the target node. It reuses the command stored by
					// getConnectionCreateCommand on the source node, so the create step must
					// already have run on the same request.
					protected Command getConnectionCompleteCommand(
							CreateConnectionRequest request) {
						ElementConnectionCreateCommand cmd = (ElementConnectionCreateCommand) request
								.getStartCommand();
						// 起始节点和终点节点
						cmd.setEndPoint((ElementModel) getHost().getModel());
						return cmd;
					}

					protected Command getConnectionCreateCommand(
							CreateConnectionRequest request) {
						// 创建新的线
						ElementModel source = (ElementModel) getHost()
								.getModel();
						// The requested object type must be an Integer; a null type fails on
						// unboxing.
						int type = (Integer) request.getNewObjectType();
						ElementConnectionCreateCommand cmd = new ElementConnectionCreateCommand(
								source, type);
						request.setStartCommand(cmd);
						return cmd;
					}

					protected Command getReconnectSourceCommand(
							ReconnectRequest request) {
						// 重定向起始点
						ElementConnection conn = (ElementConnection) request
								.getConnectionEditPart().getModel();
						ElementModel newSource = (ElementModel) getHost()
								.getModel();
						ElementConnectionReconnectCommand cmd = new ElementConnectionReconnectCommand(
								conn);
						cmd.setNewSource(newSource);
						return cmd;
					}

					protected Command getReconnectTargetCommand(
							ReconnectRequest request) {
						// 重定向终点
						ElementConnection conn = (ElementConnection) request
								.getConnectionEditPart().getModel();
						ElementModel newTarget = (ElementModel) getHost()
								.getModel();
						ElementConnectionReconnectCommand cmd = new ElementConnectionReconnectCommand(
								conn);
						cmd.setNewTarget(newTarget);
						return cmd;
					}
				});
	}

	/**
	 * Created on first use and then shared by every source and target end on this node, so all its
	 * connections clip to the border of the same figure.
	 */
	private ConnectionAnchor anchor;

	protected ConnectionAnchor getAnchor() {
		if (anchor == null)
			anchor = new ChopboxAnchor(getFigure());
		return anchor;
	}

	/**
	 * Repeats getAnchor's lazy creation on the same field, so it returns the same instance.
	 */
	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart part) {
		if (anchor == null)
			anchor = new ChopboxAnchor(getFigure());
		return anchor;
	}

	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return getAnchor();
	}

	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart part) {
		return getAnchor();
	}

	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return getAnchor();
	}

	protected List getModelSourceConnections() {
		return getElementModel().getSourceConnections();
	}

	protected List getModelTargetConnections() {
		return getElementModel().getTargetConnections();
	}

}

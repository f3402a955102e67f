/*
 * Edit part that draws an HRElementConnection as a polyline with an arrowhead at the target. The
 * line style comes from the model's type and the colour from the model's foreground colour, with a
 * text label near the source end. When the model has bendpoints, a bendpoint router is added.
 * Rather than asking the node edit parts, it picks its own anchor figures: an end on an
 * HRModelFigure attaches to either the resource part or the holder part, depending on whether both
 * ends are HRModel and on the connectResource flag.
 */
package org.zendarex.develop.plugin.gef.HR.editpart;

import org.zendarex.develop.plugin.gef.HR.HRElementConnection;
import org.zendarex.develop.plugin.gef.HR.figure.HRModelFigure;
import org.zendarex.develop.plugin.gef.HR.model.HRModel;
import org.zendarex.develop.plugin.gef.model.ElementConnection;
import org.eclipse.draw2d.BendpointConnectionRouter;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.ConnectionEndpointLocator;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.XYAnchor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;

public class HRConnectionEditPart extends AbstractConnectionEditPart {

	protected IFigure createFigure() {
		PolylineConnection connection =(PolylineConnection) super.createFigure();
		connection.setTargetDecoration(new PolygonDecoration());
		connection.setLineStyle(getConnectionModel().getType());
		BendpointConnectionRouter pointConnection=new BendpointConnectionRouter();
		connection.setForegroundColor(getConnectionModel().getForegroundColor());
		connection.setLineWidth(1);
		extracted(connection,pointConnection);
		
		return connection;
	}

	private void extracted(PolylineConnection connection,
			BendpointConnectionRouter pointConnection) {
		// The false argument selects the source end; the label sits 30 pixels along the line from
		// that end and 5 pixels to its side.
		ConnectionEndpointLocator sourceLocator = new ConnectionEndpointLocator(connection, false);
		sourceLocator.setVDistance(-5);
		sourceLocator.setUDistance(30);
		Label label=new Label(getConnectionModel().getText());
		connection.add(label, sourceLocator);
		// Without bendpoints, the connection keeps its default router.
		if(getConnectionModel().getBndPoints()!=null){
			pointConnection.setConstraint(connection, getConnectionModel().getBndPoints());
			connection.setConnectionRouter(pointConnection);
		}
	}

	// 编辑策略(这里为空)
	protected void createEditPolicies() {}

	// 此方法返回该连接的源图形通过锚
	protected ConnectionAnchor getSourceConnectionAnchor() {
		// With no source edit part yet, the end is pinned at the fixed point (100,100).
		if (getSource() != null) {
			IFigure figure = ((GraphicalEditPart) getSource()).getFigure();
			ElementConnection model= getConnectionModel();
			// When both ends are HRModel, the source always attaches to the holder figure,
			// whatever connectResource says. The cast assumes the source figure is an
			// HRModelFigure.
			if(model.getStartPoint() instanceof HRModel && model.getEndPoint() instanceof HRModel){
				HRModelFigure hrFigure = (HRModelFigure)figure;
				figure = hrFigure.getHolderFigure();
			}else if (figure instanceof HRModelFigure) {
				figure = this.resolveFigure(figure);
			}
			return new ChopboxAnchor(figure);
		} else
			return new XYAnchor(new Point(100, 100));
	}

	/**
	 * With connectResource true and a resource figure present, the resource figure is used. If the
	 * flag is false or the resource figure is null, the holder figure is used. Any figure that is
	 * not an HRModelFigure comes back unchanged.
	 */
	private IFigure resolveFigure(IFigure figure) {
		if (figure instanceof HRModelFigure) {
			HRModelFigure hrFigure = (HRModelFigure)figure;
			if(this.getConnectionModel().isConnectResource() && hrFigure.getResourceFigure()!=null)
				figure = hrFigure.getResourceFigure();
			else
				figure = hrFigure.getHolderFigure();
		}
		return figure;
	}

	// 此方法返回该连接的目标图形通过锚
	protected ConnectionAnchor getTargetConnectionAnchor() {
		if (getTarget() != null) {
			IFigure figure = ((GraphicalEditPart) getTarget()).getFigure();
			ElementConnection model= getConnectionModel();
			if(model.getStartPoint() instanceof HRModel && model.getEndPoint() instanceof HRModel){
				HRModelFigure hrFigure = (HRModelFigure)figure;
				// In this case the target prefers the resource figure and falls back to the
				// holder. The next check changes this choice only if the chosen figure is itself
				// an HRModelFigure.
				figure = hrFigure.getResourceFigure() != null ? hrFigure.getResourceFigure() : hrFigure.getHolderFigure();
			}
			if (figure instanceof HRModelFigure) {
				figure = this.resolveFigure(figure);
			}
			return new ChopboxAnchor(figure);
		} else
			return new XYAnchor(new Point(100, 100));
	}

	private HRElementConnection getConnectionModel() {
		return (HRElementConnection) getModel();
	}

}

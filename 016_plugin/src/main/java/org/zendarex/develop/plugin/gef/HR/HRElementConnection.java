/*
 * Connection model that adds two things to ElementConnection. The first is an optional list of
 * absolute bendpoints, created lazily on the first addBndPoint call. The second is a
 * connectResource flag, true by default, which HRConnectionEditPart reads when it picks which part
 * of a node figure to anchor to.
 */
package org.zendarex.develop.plugin.gef.HR;

import java.util.ArrayList;
import java.util.List;

import org.zendarex.develop.plugin.gef.model.ElementConnection;
import org.zendarex.develop.plugin.gef.model.ElementModel;
import org.eclipse.draw2d.AbsoluteBendpoint;

public class HRElementConnection extends ElementConnection {
	/**
	 * Stays null until addBndPoint or setBndPoints runs; HRConnectionEditPart installs a bendpoint
	 * router only when this list is non-null.
	 */
	private List<AbsoluteBendpoint> bendpoints=null;
	
	private boolean connectResource=true;
	
	public void addBndPoint(int x,int y){
		if(this.bendpoints==null)
			this.bendpoints=new ArrayList<AbsoluteBendpoint>();
		this.bendpoints.add(new AbsoluteBendpoint(x,y));
	}
	public List<AbsoluteBendpoint> getBndPoints(){
		return this.bendpoints;
	}
	public void setBndPoints(List<AbsoluteBendpoint> bndPoints){
		// Keeps the caller's list reference itself, so later addBndPoint calls append to that same
		// list.
		this.bendpoints=bndPoints;
	}
	public boolean isConnectResource() {
		return connectResource;
	}
	public void setConnectResource(boolean connectResource) {
		this.connectResource = connectResource;
	}
	
	@Override
	public void reconnect(ElementModel sourceModel, ElementModel targetModel) {
		super.reconnect(sourceModel, targetModel);
		//根据模型的变化，线是否还需要做其他相关处理，目前保持不变;
	}
	
}

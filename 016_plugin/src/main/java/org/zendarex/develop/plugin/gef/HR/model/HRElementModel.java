package org.zendarex.develop.plugin.gef.HR.model;

import java.util.ArrayList;
import java.util.List;

import org.zendarex.develop.plugin.gef.model.ElementModel;
import org.zendarex.develop.plugin.gef.model.TextLineData;
import org.eclipse.draw2d.geometry.Point;

/** 
 * HRElementModel
 * Model of the "Holder" or "Resource" element of the hold / require relationship
 */
public class HRElementModel extends ElementModel {

	private TextLineData title = null;
	/**
	 * Bend points are kept here but the figures draw their connector from computed points instead.
	 */
	private List bendpoints = new ArrayList();  
	private boolean newLine = false;
	/**
	 * isNewLine
	 * @return boolean
	 */
	public boolean isNewLine() {
		return this.newLine;
	}

	/**
	 * setNewLine
	 * @param newLine The newLine to set.
	 */
	public void setNewLine(boolean newLine) {
		this.newLine = newLine;
	}
	/**
	 * Inserts a bend point at the given index.
	 */
	public void addBendpoint(int index, Point point) {
  		// The index must lie between 0 and the current count, otherwise the list throws.
  		bendpoints.add(index, point);
 	}
 
 
 	/**
	 * Returns a list containing model objects representing bend points.
	 */
 	public List getBendpoints() {
  		return bendpoints;
 	}
 
 	/**
	 * Removes the bend point at the given index.
	 */
 	public void removeBendpoint(int index) {
  		bendpoints.remove(index);
 	}
 
 	/**
	 * Replaces the bend point at the given index.
	 */
 	public void replaceBendpoint(int index, Point point) {
  		bendpoints.set(index, point);
 	}

	public TextLineData getTitle() {
		return title;
	}
	public void setTitle(TextLineData title) {
		this.title = title;
	}

}

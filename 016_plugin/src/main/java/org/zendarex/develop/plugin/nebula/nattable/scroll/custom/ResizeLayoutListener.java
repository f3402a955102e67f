/*
 * Whenever the watched control is resized, lays out the scroll bar again and moves it above all
 * its siblings so it stays drawn on top.
 */
package org.zendarex.develop.plugin.nebula.nattable.scroll.custom;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ResizeLayoutListener extends ControlAdapter {
	private final CustomScrollBar layer;

	public ResizeLayoutListener(CustomScrollBar layer) {
		this.layer = layer;
	}

	@Override
	public void controlResized(final ControlEvent event) {
		layer.layout();
		layer.moveAbove(null);
	}
}

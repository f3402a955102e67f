/*
 * Forwards every change notification to its SaveHandler by calling updateState; the observed
 * object and the argument are ignored.
 */
package com.lormebex.ui.handlers.thought;

import java.util.Observable;
import java.util.Observer;

class SaveObserver implements Observer {
	
	final SaveHandler handler;
	
	SaveObserver(SaveHandler handler) {
		this.handler = handler;
	}
	@Override
	public void update(Observable arg0, Object arg1) {
		handler.updateState();
	}

	

}

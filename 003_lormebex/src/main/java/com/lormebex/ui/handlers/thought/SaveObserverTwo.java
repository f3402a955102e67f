/*
 * Same as SaveObserver: any notification triggers SaveHandler.updateState, and the source and
 * argument are ignored.
 */
package com.lormebex.ui.handlers.thought;

import java.util.Observable;
import java.util.Observer;

class SaveObserverTwo implements Observer {

	final SaveHandler handler;
	
	SaveObserverTwo(SaveHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void update(Observable arg0, Object arg1) {
		handler.updateState();
	}

}

package com.lormebex.ui.handlers.thought;

import java.util.Observable;
import java.util.Observer;

/**
 * Observer that tells the close-all handler's listeners of each change of the thought marks, so
 * that its enablement is looked at again.
 */
class CloseAllObserver implements Observer {

	final CloseAllHandler handler;

	CloseAllObserver(CloseAllHandler handler) {
		this.handler = handler;
	}

	@Override
	public void update(Observable arg0, Object arg1) {
		// Neither argument is read: any notification leads to a new enablement check.
		handler.notifyHandlerChanged();
	}
}

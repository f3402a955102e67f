package com.lormebex.ui.navigator;

/**
 * Rebuilds the navigator's viewers that exist from the database, on the UI thread.
 */
class RefreshViewersRunnable implements Runnable {

	final ThoughtsNavigator navigator;

	RefreshViewersRunnable(ThoughtsNavigator navigator) {
		this.navigator = navigator;
	}

	@Override
	public void run() {
		if (navigator.allViewerController != null) {
			navigator.allViewerController.refresh();
		}
		if (navigator.getTaggedController() != null) {
			navigator.getTaggedController().refresh();
		}
		if (navigator.trashController != null) {
			navigator.trashController.refresh();
		}
	}
}

/*
 * Closes the devices dialog through closeDialog, but only when that dialog was built with
 * autoFinish set.
 */
package com.lormebex.ui.dialog.sync;

class AutoCloseRunnable implements Runnable {
	final GetAllDevicesThread outer;

	AutoCloseRunnable(GetAllDevicesThread outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		if (outer.dialog.autoFinish) {
			outer.dialog.closeDialog();
		}
	}
}

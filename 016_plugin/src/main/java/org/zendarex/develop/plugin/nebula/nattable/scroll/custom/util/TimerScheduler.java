/*
 * Queues its fixed task on the SWT display timer after a delay in milliseconds, once for each call
 * to schedule.
 */
package org.zendarex.develop.plugin.nebula.nattable.scroll.custom.util;

import org.eclipse.swt.widgets.Display;

public class TimerScheduler {
	private final Display display;
	private final Runnable task;

	public TimerScheduler(final Display display, final Runnable task) {
		this.display = display;
		this.task = task;
	}
	
	public void schedule(final int delay) {
		display.timerExec(delay, task);
	}
}

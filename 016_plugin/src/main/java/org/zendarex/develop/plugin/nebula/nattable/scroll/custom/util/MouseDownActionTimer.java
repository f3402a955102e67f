/*
 * Repeats an action while the mouse button is held. start schedules the first run after 300 ms,
 * but only if the action is enabled. Each run fires the action and reschedules itself after 50 ms,
 * provided the tracker still reports a press and the action is still enabled. Once either
 * condition fails, the chain stops.
 */
package org.zendarex.develop.plugin.nebula.nattable.scroll.custom.util;

import org.eclipse.swt.widgets.Display;

/**
 * <p>Executes actions repeatedly based in specific times as long the mouse intercepts
 * a button press event.
 */
public class MouseDownActionTimer implements Runnable {
	
	public static final int INITIAL_DELAY = 300;
	public static final int REPEAT_DELAY = 50;

	private final TimerScheduler scheduler;
	private final TimerAction action;
	private final MouseDownTracker tracker;

	public MouseDownActionTimer(TimerAction action, MouseDownTracker tracker, Display display) {
		this.scheduler = new TimerScheduler(display, this);
		this.action = action;
		this.tracker = tracker;
	}

	public void start() {
		if (action.isEnabled()) {
			scheduler.schedule(INITIAL_DELAY);
		}
	}

	@Override
	public void run() {
		// The press state is checked again on every tick, so this run schedules nothing further
		// once the tracker has been reset.
		if (tracker.isPressed()) {
			if (action.isEnabled()) {
				action.run();
				scheduler.schedule(REPEAT_DELAY);
			}
		}
	}

	public interface TimerAction extends Runnable {
		boolean isEnabled();
	}
}

/*
 * Process-wide singleton that tracks which thought ids are marked; setMarked updates the static id
 * set, notifies observers with itself as the argument, and returns whether the id was marked
 * before the call.
 */
package com.lormebex.ui.handlers.thought;

import java.util.HashSet;
import java.util.Observable;
import java.util.Set;

public final class ThoughtMarkSet extends Observable {

	private static ThoughtMarkSet _instance = new ThoughtMarkSet();

	private static Set<Long> ids = new HashSet<Long>();

	private ThoughtMarkSet() {

	}

	public static ThoughtMarkSet getInstance() {
		return _instance;
	}

	public boolean isMarked(long id) {
		return ids.contains(id);
	}

	public boolean setMarked(boolean marked, long id) {
		boolean was = ids.contains(id);
		if (marked) {
			ids.add(id);
		} else {
			ids.remove(id);
		}
		setChanged();
		notifyObservers(this);
		return was;
	}

	/**
	 * Empties the set without calling setChanged or notifying observers.
	 */
	public void clear() {
		ids.clear();
	}
}

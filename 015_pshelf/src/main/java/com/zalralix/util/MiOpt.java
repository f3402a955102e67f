// The maker's optional value, written here from its callers (PShelfItem): a value that may be undefined.
package com.zalralix.util;

import java.util.NoSuchElementException;

public final class MiOpt<T> {

	/**
	 * One shared undefined instance; the null it holds is what makes isDefined false.
	 */
	private static final MiOpt<?> UNDEFINED = new MiOpt<Object>(null);

	private final T value;

	private MiOpt(T value) {
		this.value = value;
	}

	@SuppressWarnings("unchecked")
	public static <T> MiOpt<T> undefined() {
		return (MiOpt<T>) UNDEFINED;
	}

	public boolean isDefined() {
		return value != null;
	}

	/**
	 * Throws NoSuchElementException when undefined, so check isDefined first.
	 */
	public T get() {
		if (value == null) {
			throw new NoSuchElementException("undefined");
		}
		return value;
	}
}

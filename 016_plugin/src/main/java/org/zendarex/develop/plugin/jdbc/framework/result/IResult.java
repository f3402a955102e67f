/*
 * Read side of an operation result: its data, message and exception, with a test for whether each
 * is present.
 */
package org.zendarex.develop.plugin.jdbc.framework.result;

public interface IResult {

	public abstract Object getData();

	public abstract boolean isNull();

	public abstract String getMessage();

	public abstract boolean isException();

	public abstract Exception getException();

	public abstract boolean isContainsMessage();

}

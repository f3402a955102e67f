package org.zendarex.develop.plugin;

/**
 * just some constants to have an uniform log4j output.
 */
public interface Log4jLogger {

	/** prefix of log4j logger. */
	public final static String DDP = "org.zendarex.develop.plugin";

}

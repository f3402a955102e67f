/*
 * Eight PNG paths: four directly under icons/monitor and four under icons/monitor/detail/session.
 * Each is written relative to a bundle root, as ImageFactory expects for its keys.
 */
package org.zendarex.develop.plugin.factory.image;

public interface ImageMonitorConstants {
	public final static String IMAGE_CONNECT_APPLY = "icons/monitor/Append.png";
	public final static String IMAGE_CONNECT_REMOVE = "icons/monitor/Remove.png";
	public final static String IMAGE_SMALL_ARROW_RIGHT = "icons/monitor/small_arrow_right.png";
	public final static String IMAGE_SMALL_ARROW_LEFT = "icons/monitor/small_arrow_left.png";
	/**
	 * Each session path repeats its file name in the constant name, with capitals kept as in the
	 * file.
	 */
	public final static String IMAGE_SESSION_DEAD_LOCK = "icons/monitor/detail/session/DeadLock.png";
	public final static String IMAGE_SESSION_LOCK = "icons/monitor/detail/session/Lock.png";
	public final static String IMAGE_SESSION_WAIT_AND_LOCK = "icons/monitor/detail/session/Wait_And_Lock.png";
	public final static String IMAGE_SESSION_LOCK_WAIT = "icons/monitor/detail/session/LockWait.png";
}

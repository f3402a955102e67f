package org.zendarex.develop.framework.util;

import java.lang.reflect.Method;

/**
 * Calls methods that a class may or may not have (e.g. newer SWT API), by name.
 */
public class Reflect {

	/** The public method of clazz with that name and parameters (null for none), or null. */
	public static Method getMethod(Class<?> clazz, String name, Class<?>[] paramTypes) {
		try {
			// Only public methods, inherited ones included; null paramTypes means no parameters.
			return clazz.getMethod(name, paramTypes);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * Exceptions thrown by the called method arrive wrapped in InvocationTargetException.
	 */
	public static Object invoke(Method method, Object target, Object[] args) throws Exception {
		return method.invoke(target, args);
	}
}

/*
 * A reflection helper that finds a method declared anywhere up a class's superclass chain, using
 * join to format the failure message.
 */
package net.qualeren.sdk;

import java.lang.reflect.Method;

public class ReflectUtil {
	/**
	 * An empty array gives "", and a null argument throws NullPointerException.
	 */
	protected static <T> String join(T[] array, String cement) {
		StringBuilder builder = new StringBuilder();

		if (array == null || cement == null) {
			throw new NullPointerException();
		}

		if (array.length == 0) {
			return "";
		}

		builder.append(array[0]);

		for (int i = 1; i < array.length; i++) {
			builder.append(cement).append(array[i]);
		}

		return builder.toString();
	}

	/**
	 * Tries getDeclaredMethod on each class up to Object, so non-public inherited methods are
	 * found. Interfaces are not searched.
	 */
	public static Method findMethod(Class<?> cls, String methodName, Class<?>... paramTypes) throws NoSuchMethodException {
		Class<?> searchType = cls;
		while (searchType != null) {
			try {
				return searchType.getDeclaredMethod(methodName, paramTypes);
			} catch (NoSuchMethodException ex) {
				searchType = searchType.getSuperclass();
			}
		}
		throw new NoSuchMethodException(cls.getName() + "." + methodName + "(" + ReflectUtil.join(paramTypes, ", ") + ")");
	}
}

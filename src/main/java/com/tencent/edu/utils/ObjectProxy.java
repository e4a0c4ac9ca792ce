/*
 * Reflection helper bound to one class and one instance: reads and writes declared fields by name
 * and looks up declared methods, caching a MethodInvoker per name and parameter types. Every
 * reflective failure is rethrown wrapped in ObjectProxyException.
 */
package com.tencent.edu.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ObjectProxy {
	/**
	 * Pairs a Method with the object it is called on; the method is made accessible once at
	 * construction.
	 */
	public static class MethodInvoker {

		private final Object target;
		public final Method method;

		public MethodInvoker(Object target, Method method) {
			this.target = target;
			this.method = method;
			if (this.method != null) {
				this.method.setAccessible(true);
			}
		}

		@SuppressWarnings("unchecked")
		public <T> T invoke(Object... args) throws ObjectProxyException {
			if (method != null) {
				try {
					// The unchecked cast is not verified here, so a wrong T shows up as a
					// ClassCastException where the caller assigns the result; an exception thrown
					// by the method itself arrives wrapped twice, in InvocationTargetException
					// inside ObjectProxyException.
					return (T) method.invoke(target, args);
				} catch (IllegalAccessException e) {
					throw new ObjectProxyException(e);
				} catch (InvocationTargetException e) {
					throw new ObjectProxyException(e);
				}
			}
			return null;
		}
	}

	public static class ObjectProxyException extends Exception {
		private static final long serialVersionUID = 1L;

		public ObjectProxyException(Throwable t) {
			super(t);
		}
	}

	private final Class<?> targetClass;

	private final Object target;

	private final Map<String, MethodInvoker> invokerCache = new HashMap<String, MethodInvoker>();

	public ObjectProxy(Class<?> targetClass, Object target) {
		this.targetClass = targetClass;
		this.target = target;
	}

	@SuppressWarnings("unchecked")
	public <T> T getFieldValue(String fieldName) throws ObjectProxyException {
		T result = null;

		try {
			// getDeclaredField searches only targetClass itself, not its superclasses;
			// setFieldValue uses the same lookup.
			Field field = targetClass.getDeclaredField(fieldName);
			field.setAccessible(true);

			result = (T) field.get(target);
		} catch (NoSuchFieldException e) {
			throw new ObjectProxyException(e);
		} catch (IllegalAccessException e) {
			throw new ObjectProxyException(e);
		} catch (IllegalArgumentException e) {
			throw new ObjectProxyException(e);
		}

		return result;
	}

	public MethodInvoker getMethodInvoker(String methodName, Class<?>... parameterTypes) throws ObjectProxyException {
		// The cache key is the method name followed by each parameter type's hashCode, e.g. name
		// foo with one type whose hash is 42 gives foo42.
		StringBuilder key = new StringBuilder(methodName);
		if (parameterTypes != null) {
			for (Class<?> parameterType : parameterTypes) {
				key.append(parameterType.hashCode());
			}
		}
		String invokerKey = key.toString();

		MethodInvoker invoker = invokerCache.get(invokerKey);
		if (invoker == null) {
			try {
				// getDeclaredMethod throws instead of returning null, so an invoker created here
				// always holds a method.
				Method method = targetClass.getDeclaredMethod(methodName, parameterTypes);
				invoker = new MethodInvoker(target, method);
			} catch (NoSuchMethodException e) {
				throw new ObjectProxyException(e);
			}
			invokerCache.put(invokerKey, invoker);
		}

		return invoker;
	}

	public void setFieldValue(String fieldName, Object fieldValue) throws ObjectProxyException {
		try {
			Field field = targetClass.getDeclaredField(fieldName);
			field.setAccessible(true);

			field.set(target, fieldValue);
		} catch (NoSuchFieldException e) {
			throw new ObjectProxyException(e);
		} catch (IllegalAccessException e) {
			throw new ObjectProxyException(e);
		} catch (IllegalArgumentException e) {
			throw new ObjectProxyException(e);
		}
	}
}

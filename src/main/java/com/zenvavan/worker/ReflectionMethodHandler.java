/*
 * Adapts a reflected Method and its target object to MethodHandler, passing the argument array
 * straight to Method.invoke and wrapping any failure in WorkException.
 */
package com.zenvavan.worker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * MethodHandler that invokes registered method through reflection.
 *
 */
public class ReflectionMethodHandler implements MethodHandler {
	private Object bean;
	private Method m;
	private String id;
	
	public ReflectionMethodHandler(String id, Object bean, Method m) {
		this.id = id;
		this.m = m;
		this.bean = bean;
	}

	@Override
	public String getMethodId() {
		return id;
	}

	@Override
	public Object execute(Object[] parms) throws WorkException {
		try {
			return m.invoke(bean, parms);
		} catch (InvocationTargetException e) {
			// Unwraps so the cause is the invoked method's own exception, not the reflection
			// wrapper.
			throw new WorkException(e.getTargetException());
		} catch (Throwable e) {
			throw new WorkException(e);
		}
	}
	
	
	@Override
	public String toString() {
		// A null bean falls back to the declaring class.
		return String.format("%s (%s.%s())", id, (bean != null ? bean.getClass() : m.getDeclaringClass()).getSimpleName(), m.getName());
	}
}

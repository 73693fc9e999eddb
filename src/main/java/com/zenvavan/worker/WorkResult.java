/*
 * Holds the outcome of one work call: a success flag with the return value, or the failing
 * exception's class name and full stack trace as plain strings instead of the Throwable itself.
 */
package com.zenvavan.worker;

import org.apache.commons.lang.exception.ExceptionUtils;

public class WorkResult<T> {
	private T returnValue;
	private boolean success;
	/**
	 * Only setCancelled changes this; both constructors leave it false.
	 */
	private boolean cancelled;
	private String exceptionClass, exceptionTrace;

	public WorkResult() {
		
	}
	
	public WorkResult(T returnValue) {
		this.returnValue = returnValue;
		this.success = true;
	}
	public WorkResult(Throwable error) {
		success = false;
		// Records the outermost class, so a handler failure wrapped in WorkException keeps its
		// real cause only in the trace.
		exceptionClass = error.getClass().getName();
		exceptionTrace = ExceptionUtils.getFullStackTrace(error);
	}
	
	public T getReturnValue() {
		return returnValue;
	}
	public void setReturnValue(T returnValue) {
		this.returnValue = returnValue;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getExceptionClass() {
		return exceptionClass;
	}
	public void setExceptionClass(String exceptionClass) {
		this.exceptionClass = exceptionClass;
	}
	public String getExceptionTrace() {
		return exceptionTrace;
	}
	public void setExceptionTrace(String exceptionTrace) {
		this.exceptionTrace = exceptionTrace;
	}
	public boolean isCancelled() {
		return cancelled;
	}
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	
}

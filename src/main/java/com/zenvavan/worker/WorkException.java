/*
 * Checked exception wrapping the error raised while a handler executes.
 */
package com.zenvavan.worker;

public class WorkException extends Exception {
	private static final long serialVersionUID = 1L;

	public WorkException(Throwable nestedError) {
		super(nestedError);
	}

}

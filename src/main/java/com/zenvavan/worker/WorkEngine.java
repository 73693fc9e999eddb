/*
 * Contract for submitting named work asynchronously, then finishing or cancelling.
 */
package com.zenvavan.worker;

import java.util.concurrent.Future;

public interface WorkEngine {

	<T> Future<WorkResult<T>> execute(String methodId, Object... args);
	
	void cancel();
	
	void finish() throws InterruptedException; 
}

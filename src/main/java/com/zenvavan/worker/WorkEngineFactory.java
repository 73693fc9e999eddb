/*
 * Creates WorkEngine instances for callers that need an engine.
 */
package com.zenvavan.worker;

public interface WorkEngineFactory {
	
	WorkEngine newWorkEngine();

}

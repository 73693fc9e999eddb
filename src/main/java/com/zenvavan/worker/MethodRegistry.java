package com.zenvavan.worker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Thread-safe registry of method handlers.
 */
public class MethodRegistry {
	/**
	 * Synchronized so registration and lookup can happen from different threads while work is
	 * running.
	 */
	private Map<String, MethodHandler> handlers;
	
	
	public MethodRegistry() {
		this.handlers = Collections.synchronizedMap(new HashMap<String, MethodHandler>());
	}

	
	/**
	 * Register a worker in this registry.
	 * @param key key to store worker under. Same key needs to be given as method id on execution
	 * @param handler
	 */
	public void registerWorker(String key, MethodHandler handler) {
		// Registering under an existing key replaces the earlier handler.
		handlers.put(key, handler);
	}
	
	/**
	 * Get handler from registry
	 * @param key
	 * @return handler or null if not registered
	 */
	public MethodHandler getHandler(String key) {
		return handlers.get(key);
	}
	
	

	

}

package com.zenvavan.worker;

/**
 * Interface for a handler of execution requests.
 */
public interface MethodHandler {

	/**
	 * Get method id that this worker handles. 
	 * @return the method id
	 */
	String getMethodId();
	
	
	
	/**
	 * Execute the method with the given arguments and return result, or raise exception.
	 * @param parms
	 * @return Some result
	 * @throws WorkException on exception
	 */
	public Object execute(Object[] parms) throws WorkException ;
	

}

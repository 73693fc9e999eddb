/*
 * Checks registry lookup by key, using two overloads of Math.abs as distinct handlers under one
 * id.
 */
package com.zenvavan.worker;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MethodRegistryTest {

	@Test
	public void findsReplacesAndMissesHandlersByKey() throws Exception {
		MethodRegistry registry = new MethodRegistry();
		MethodHandler first = new ReflectionMethodHandler("abs", null, Math.class.getMethod("abs", int.class));
		MethodHandler second = new ReflectionMethodHandler("abs", null, Math.class.getMethod("abs", long.class));
		registry.registerWorker("abs", first);
		assertSame(first, registry.getHandler("abs"));
		// A second registration under the same key replaces the first.
		registry.registerWorker("abs", second);
		assertSame(second, registry.getHandler("abs"));
		// A missing key yields null rather than an exception.
		assertNull(registry.getHandler("unknown"));
	}
}

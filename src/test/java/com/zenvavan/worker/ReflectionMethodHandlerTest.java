/*
 * Calls Calc's static and instance methods through the reflective handler and checks its results,
 * its error wrapping and its toString text. Static methods are bound with a null bean, and the
 * instance method is bound to a Calc with a fixed factor.
 */
package com.zenvavan.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ReflectionMethodHandlerTest {

	public static class Calc {
		private final long factor;

		public Calc(long factor) {
			this.factor = factor;
		}

		public static long mul(long a, long b) {
			return a * b;
		}

		public long scale(long a) {
			return a * factor;
		}

		public static long divide(long a, long b) {
			return a / b;
		}
	}

	private static MethodHandler handler(String id, Object bean, String name, Class<?>... types) throws Exception {
		return new ReflectionMethodHandler(id, bean, Calc.class.getMethod(name, types));
	}

	@Test
	public void callsStaticAndInstanceMethodsWithArguments() throws Exception {
		// Static call: 6 * 7 = 42.
		assertEquals(42L, handler("mul", null, "mul", long.class, long.class).execute(new Object[] { 6L, 7L }));
		// Instance call: 5 * factor 3 = 15.
		assertEquals(15L, handler("scale", new Calc(3), "scale", long.class).execute(new Object[] { 5L }));
	}

	@Test
	public void failuresComeOutAsWorkException() throws Exception {
		MethodHandler divide = handler("divide", null, "divide", long.class, long.class);
		try {
			// Long division by zero throws ArithmeticException, which surfaces as the cause of a
			// WorkException.
			divide.execute(new Object[] { 1L, 0L });
			fail();
		} catch (WorkException e) {
			assertTrue(e.getCause() instanceof ArithmeticException);
		}
		// A missing argument and Strings given for long parameters both make reflective invoke
		// throw IllegalArgumentException, which is also wrapped.
		for (Object[] bad : new Object[][] { { 1L }, { "1", "2" } }) {
			try {
				divide.execute(bad);
				fail();
			} catch (WorkException e) {
				assertTrue(e.getCause() instanceof IllegalArgumentException);
			}
		}
	}

	@Test
	public void toStringNamesTheInstanceClassOrTheDeclaringClass() throws Exception {
		// The text is the id, a space, then the simple class name and the method name with empty
		// parentheses, whatever the parameters are.
		assertEquals("mul (Calc.mul())", handler("mul", null, "mul", long.class, long.class).toString());
		assertEquals("scale (Calc.scale())", handler("scale", new Calc(3), "scale", long.class).toString());
	}
}

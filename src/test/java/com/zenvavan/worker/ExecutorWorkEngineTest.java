/*
 * Tests the engine by registering public methods of the test instance itself, so the calls run on
 * engine threads but report back through this instance's fields. The latches let a test hold a
 * worker inside block until it chooses to release it, the barrier proves that three calls run at
 * once, and the synchronized list records the order in which record ran. JUnit builds a new
 * instance for each test, so these fields start fresh every time.
 */
package com.zenvavan.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ExecutorWorkEngineTest {
	private final List<Integer> calls = Collections.synchronizedList(new ArrayList<Integer>());
	private final CountDownLatch started = new CountDownLatch(1);
	private final CountDownLatch release = new CountDownLatch(1);
	private final CyclicBarrier barrier = new CyclicBarrier(3);

	public int record(int n) {
		calls.add(n);
		return n;
	}

	/**
	 * started tells the test thread that a worker is inside the call; the call returns true if
	 * release is counted down within ten seconds and false on timeout.
	 */
	public boolean block() throws InterruptedException {
		started.countDown();
		return release.await(10, TimeUnit.SECONDS);
	}

	/**
	 * The barrier trips only when three threads wait together, so fewer concurrent workers make
	 * this throw after ten seconds; the return value is the arrival index, 0 to 2.
	 */
	public int meet() throws Exception {
		return barrier.await(10, TimeUnit.SECONDS);
	}

	public static void reject(String input) {
		throw new IllegalArgumentException("bad input " + input);
	}

	/**
	 * Binds the public method of this class with the given name and parameter types to this
	 * instance.
	 */
	private MethodHandler handler(String name, Class<?>... types) throws Exception {
		return new ReflectionMethodHandler(name, this, getClass().getMethod(name, types));
	}

	private MethodRegistry registry(String name, Class<?>... types) throws Exception {
		MethodRegistry registry = new MethodRegistry();
		registry.registerWorker(name, handler(name, types));
		return registry;
	}

	@Test
	public void executeRunsCallsInOrderWithTheRegistryCurrentWhenTheyStart() throws Exception {
		MethodRegistry registry = registry("block");
		ExecutorWorkEngine engine = new ExecutorWorkEngine(registry);
		// At submit time the registry knows only block; the record calls succeed below only if
		// their handler is looked up when each call starts.
		Future<WorkResult<Boolean>> blocked = engine.execute("block");
		List<Future<WorkResult<Integer>>> queued = new ArrayList<>();
		for (int i = 1; i <= 3; i++) {
			queued.add(engine.<Integer>execute("record", i));
		}
		// The swap waits until block is running, or block itself might be looked up in the new
		// registry, which lacks it.
		started.await();
		engine.setMethodRegistry(registry("record", int.class));
		release.countDown();
		assertTrue(blocked.get().getReturnValue());
		for (int i = 1; i <= 3; i++) {
			assertEquals(Integer.valueOf(i), queued.get(i - 1).get().getReturnValue());
		}
		// The list order [1, 2, 3] shows the queued calls ran one after another in submit order.
		assertEquals(Arrays.asList(1, 2, 3), calls);
	}

	@Test
	public void failuresAreReportedAsResults() throws Exception {
		MethodRegistry registry = registry("reject", String.class);
		// This handler throws an Error directly, so the Error is not wrapped by reflection.
		registry.registerWorker("error", new MethodHandler() {
			public String getMethodId() {
				return "error";
			}

			public Object execute(Object[] parms) {
				throw new StackOverflowError("deep");
			}
		});
		ExecutorWorkEngine engine = new ExecutorWorkEngine(registry);

		WorkResult<Object> unknown = engine.execute("unknown").get();
		assertFalse(unknown.isSuccess());
		// An unknown id comes back as a failed result with NoSuchMethodError, not as a thrown
		// exception.
		assertEquals(NoSuchMethodError.class.getName(), unknown.getExceptionClass());

		WorkResult<Object> rejected = engine.execute("reject", "x").get();
		assertFalse(rejected.isSuccess());
		// An exception from the method is reported as WorkException, with the original cause kept
		// in the trace.
		assertEquals(WorkException.class.getName(), rejected.getExceptionClass());
		assertTrue(rejected.getExceptionTrace().contains("IllegalArgumentException: bad input x"));

		WorkResult<Object> error = engine.execute("error").get();
		assertFalse(error.isSuccess());
		// An Error is reported under its own class name.
		assertEquals(StackOverflowError.class.getName(), error.getExceptionClass());
		assertTrue(error.getExceptionTrace().contains("deep"));
	}

	@Test
	public void callsRunAtTheSameTimeOnSeveralThreads() throws Exception {
		ExecutorWorkEngine engine = new ExecutorWorkEngine(3, registry("meet"));
		List<Future<WorkResult<Integer>>> futures = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			futures.add(engine.<Integer>execute("meet"));
		}
		for (Future<WorkResult<Integer>> future : futures) {
			assertTrue(future.get().isSuccess());
		}
		engine.finish();
	}

	@Test
	public void finishReturnsOnlyAfterEveryQueuedCall() throws Exception {
		MethodRegistry registry = registry("block");
		registry.registerWorker("record", handler("record", int.class));
		ExecutorWorkEngine engine = new ExecutorWorkEngine(registry);
		engine.execute("block");
		Future<WorkResult<Integer>> last = engine.execute("record", 1);
		final Thread finishing = Thread.currentThread();
		Thread releaser = new Thread(() -> {
			// Spins until the test thread sits in a timed wait, taken here to mean it is inside
			// finish; only then is block released.
			while (finishing.getState() != Thread.State.TIMED_WAITING) {
				Thread.yield();
			}
			release.countDown();
		});
		// Daemon, so a releaser still spinning cannot keep the JVM alive.
		releaser.setDaemon(true);
		releaser.start();
		engine.finish();
		// The record call was queued behind block, so a finished last future shows finish waited
		// for the whole queue.
		assertTrue(last.isDone());
		assertEquals(Arrays.asList(1), calls);
	}

	@Test
	public void cancelInterruptsTheRunningCallAndCancelsQueuedOnes() throws Exception {
		ExecutorWorkEngine engine = new ExecutorWorkEngine(registry("block"));
		Future<WorkResult<Boolean>> running = engine.execute("block");
		Future<WorkResult<Boolean>> queued = engine.execute("block");
		started.await();
		engine.cancel();
		WorkResult<Boolean> result = running.get();
		assertFalse(result.isSuccess());
		// Cancelling interrupts release.await inside the running block, and the interrupt comes
		// back as a failed result.
		assertTrue(result.getExceptionTrace().contains("InterruptedException"));
		assertTrue(queued.isCancelled());
	}
}

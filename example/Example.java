/*
 * Builds a method registry holding one static method and one method bound to an instance, then
 * opens an engine from that registry through a factory lambda. It submits four calls by id, blocks
 * on each future in turn and prints the value or the failure class. The last two calls are
 * expected to fail: one passes a String where a long parameter is declared, and one uses an id
 * that was never registered.
 */
import java.util.concurrent.Future;

import com.zenvavan.worker.ExecutorWorkEngine;
import com.zenvavan.worker.MethodRegistry;
import com.zenvavan.worker.ReflectionMethodHandler;
import com.zenvavan.worker.WorkEngine;
import com.zenvavan.worker.WorkEngineFactory;
import com.zenvavan.worker.WorkResult;

/**
 * Registers a static and an instance method, runs calls by id on an engine and prints each result.
 */
public class Example {
	private final String greeting;

	public Example(String greeting) {
		this.greeting = greeting;
	}

	public static long mul(long a, long b) {
		// Long multiplication wraps around silently on overflow.
		return a * b;
	}

	public String greet(String name, int times) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < times; i++) {
			text.append(greeting).append(", ").append(name).append("! ");
		}
		// For greeting "Hello", name "world" and times 2, the loop builds "Hello, world! Hello,
		// world! ", and trim drops the final space; times of zero or less gives "".
		return text.toString().trim();
	}

	public static void main(String[] args) throws Exception {
		MethodRegistry registry = new MethodRegistry();
		// A null bean is passed because mul is static and needs no instance.
		registry.registerWorker("mul", new ReflectionMethodHandler("mul", null,
				Example.class.getMethod("mul", long.class, long.class)));
		registry.registerWorker("greet", new ReflectionMethodHandler("greet", new Example("Hello"),
				Example.class.getMethod("greet", String.class, int.class)));
		System.out.println("registered " + registry.getHandler("mul") + " and " + registry.getHandler("greet"));

		// Each newWorkEngine call builds a new engine over the same registry.
		WorkEngineFactory factory = () -> new ExecutorWorkEngine(registry);
		WorkEngine engine = factory.newWorkEngine();
		print("mul(6, 7)", engine.execute("mul", 6L, 7L));
		print("greet(world, 2)", engine.execute("greet", "world", 2));
		print("mul(six, 7)", engine.execute("mul", "six", 7L));
		print("divide(1, 0)", engine.execute("divide", 1L, 0L));
		engine.finish();
	}

	/**
	 * future.get blocks until the call completes; a failure prints only its exception class name,
	 * not the trace.
	 */
	private static void print(String call, Future<WorkResult<Object>> future) throws Exception {
		WorkResult<Object> result = future.get();
		System.out.println(call + " -> " + (result.isSuccess() ? result.getReturnValue()
				: "success false, " + result.getExceptionClass()));
	}
}

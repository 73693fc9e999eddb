/*
 * Runs named methods asynchronously on an ExecutorService, looking each method id up in a
 * MethodRegistry only when the task actually runs. execute wraps the lookup and call in a
 * FutureTask whose WorkResult records the return value or the error, so handler failures never
 * make the future itself fail. finish and cancel both shut the executor down, after which it
 * rejects new work.
 */
package com.zenvavan.worker;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class ExecutorWorkEngine implements WorkEngine  {
	private ExecutorService executor;
	private MethodRegistry methods;
	
	public ExecutorWorkEngine() {
		this(new MethodRegistry());
	}

	public ExecutorWorkEngine(MethodRegistry methods) {
		// Default is a single worker thread, so tasks run one at a time in submission order.
		this(Executors.newSingleThreadExecutor(), methods);
	}
	
	public ExecutorWorkEngine(ExecutorService executor, MethodRegistry methods) {
		this.executor = executor;
		this.methods = methods;
	}
	
	public ExecutorWorkEngine(int nThreads, MethodRegistry methods) {
		this(Executors.newFixedThreadPool(nThreads), methods);
	}

	
	public MethodRegistry getMethodRegistry() {
		return methods;
	}

	public void setMethodRegistry(MethodRegistry methodRegistry) {
		this.methods = methodRegistry;
	}
	
	public ExecutorService getExecutor() {
		return executor;
	}

	public void setExecutor(ExecutorService executor) {
		this.executor = executor;
	}



	@Override
	public <T> Future<WorkResult<T>> execute(final String methodId,
			final Object... args) {
		
		Callable<WorkResult<T>> callable = new Callable<WorkResult<T>>() {

			@Override
			public WorkResult<T> call() throws Exception {
				// Reads the registry field at run time, so a registry set by setMethodRegistry
				// also applies to tasks still queued.
				MethodHandler handler = ExecutorWorkEngine.this.methods.getHandler(methodId);
				if (handler == null) {
					return new WorkResult<>(new NoSuchMethodError(methodId));
				}
				try {
					// The cast is erased, so a type mismatch only shows up where the caller reads
					// the return value.
					@SuppressWarnings("unchecked")
					T result = (T) handler.execute(args);
					return new WorkResult<>(result);
				}
				catch(Throwable t) {
					return new WorkResult<>(t);
				}
			}
			
		};
		// The FutureTask is both the returned Future and the Runnable given to the executor, which
		// lets cancel cast leftover queued tasks back to Future.
		FutureTask<WorkResult<T>> task =  new FutureTask<WorkResult<T>>(callable);
		executor.execute(task);
		return task;
	}

	@Override
	public void finish() throws InterruptedException {
		executor.shutdown();
		// Blocks until every queued and running task ends; this timeout acts as no limit.
		executor.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
	}

	@Override
	public void cancel() {
		// Interrupts running tasks and cancels queued ones, so their futures complete too.
		for (Runnable task : executor.shutdownNow()) {
			((Future<?>) task).cancel(false);
		}
	}



}

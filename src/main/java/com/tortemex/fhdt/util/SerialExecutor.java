/*
 * Runs the tasks given to it one at a time, in order, on AsyncTask.THREAD_POOL_EXECUTOR.
 */
package com.tortemex.fhdt.util;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

final class SerialExecutor implements Executor {

	private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
	private Runnable active;

	@Override
	public synchronized void execute(final Runnable r) {
		this.tasks.offer(new Runnable() {
			@Override
			public void run() {
				try {
					r.run();
				} finally {
					scheduleNext();
				}
			}
		});
		if (this.active == null) {
			scheduleNext();
		}
	}

	synchronized void scheduleNext() {
		if ((this.active = this.tasks.poll()) != null) {
			AsyncTask.THREAD_POOL_EXECUTOR.execute(this.active);
		}
	}
}

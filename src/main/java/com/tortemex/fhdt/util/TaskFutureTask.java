/*
 * Wraps an AsyncTask's worker. When the future ends without the worker having run (cancelled
 * before start), the task still gets its result posted, so onCancelled is called.
 */
package com.tortemex.fhdt.util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFutureTask extends FutureTask {

	private final AsyncTask task;

	TaskFutureTask(AsyncTask task, WorkerRunnable worker) {
		super(worker);
		this.task = task;
	}

	@Override
	protected void done() {
		try {
			this.task.postResultIfNotCancelled(get());
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
		} catch (CancellationException e) {
			this.task.postResultIfNotCancelled(null);
		}
	}
}

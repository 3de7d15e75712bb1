/*
 * The background work of an AsyncTask: marks the task invoked, runs doInBackground at background
 * priority with the stored params and posts the result to the main thread.
 */
package com.tortemex.fhdt.util;

import android.os.Process;

final class TaskWorker extends WorkerRunnable {

	private final AsyncTask task;

	TaskWorker(AsyncTask task) {
		this.task = task;
	}

	@Override
	public Object call() throws Exception {
		this.task.mTaskInvoked.set(true);
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		return this.task.postResult(this.task.doInBackground(this.params));
	}
}

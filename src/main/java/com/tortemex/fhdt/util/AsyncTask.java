/*
 * Runs a task's doInBackground on an executor and delivers its result through a static handler.
 * executeOnExecutor moves the task from PENDING to RUNNING and queues mFuture, which wraps mWorker
 * and its params. finish later calls either onCancelled or onPostExecute and marks the task
 * FINISHED. Three shared executors are offered, and the serial one is the default.
 */
package com.tortemex.fhdt.util;

import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTask {
	private static final ThreadFactory sThreadFactory = new TaskThreadFactory();
	private static final BlockingQueue sPoolWorkQueue = new LinkedBlockingQueue(10);
	/**
	 * Five core threads, up to 128 in all, with idle extras kept for 1 second. Extra threads start
	 * only once the 10-slot queue is full, and when all 128 are busy the oldest queued task is
	 * dropped.
	 */
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5 , 128, 1L, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory, new java.util.concurrent.ThreadPoolExecutor.DiscardOldestPolicy());
	public static final Executor SERIAL_EXECUTOR;
	public static final Executor FIXED_THREAD_EXECUTOR = Executors.newFixedThreadPool(2, sThreadFactory);
	private static final int MESSAGE_POST_RESULT = 1;
	private static final InternalHandler sHandler = new InternalHandler();
	private static volatile Executor sDefaultExecutor;
	private final WorkerRunnable mWorker = new TaskWorker(this);
	private final FutureTask mFuture = new TaskFutureTask(this, this.mWorker);
	private volatile AsyncTask$Status mStatus;
	private final AtomicBoolean mCancelled = new AtomicBoolean();
	final AtomicBoolean mTaskInvoked = new AtomicBoolean();

	static {
		// API 11 and above use SerialExecutor; older versions use a single-thread executor built
		// with the same thread factory.
		if (Build.VERSION.SDK_INT >= 11) {
			SERIAL_EXECUTOR = new SerialExecutor();
		} else {
			SERIAL_EXECUTOR = Executors.newSingleThreadExecutor(sThreadFactory);
		}
		sDefaultExecutor = SERIAL_EXECUTOR;
	}

	public AsyncTask() {
		this.mStatus = AsyncTask$Status.PENDING;
	}

	final void postResultIfNotCancelled(Object result) {
		if (!this.mTaskInvoked.get()) {
			postResult(result);
		}
	}

	final Object postResult(Object result) {
		sHandler.obtainMessage(MESSAGE_POST_RESULT, new AsyncTaskResult(this, result)).sendToTarget();
		return result;
	}

	public final AsyncTask$Status getStatus() {
		return this.mStatus;
	}

	protected abstract Object doInBackground(Object... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Object result) {
	}

	protected void onProgressUpdate(Object... values) {
	}

	protected void onCancelled(Object result) {
		onCancelledNoResult();
	}

	protected void onCancelledNoResult() {
	}

	public final boolean isCancelled() {
		return this.mCancelled.get();
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		// The flag is set before the future is cancelled, so isCancelled reports true even when
		// mFuture.cancel returns false because the work had already completed.
		this.mCancelled.set(true);
		return this.mFuture.cancel(mayInterruptIfRunning);
	}

	public final AsyncTask executeOnExecutor(Executor exec, Object... params) {
		// A task runs only once: RUNNING or FINISHED throws IllegalStateException, and only
		// PENDING proceeds.
		if (this.mStatus != AsyncTask$Status.PENDING) { // 当前状态不是待定
			switch (this.mStatus) { // 判断下当前状态
				case RUNNING : // 执行中
					throw new IllegalStateException("Cannot execute task: the task is already running.");
				case FINISHED : // 已完结
					throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
				default :
					break;
			}
		}

		this.mStatus = AsyncTask$Status.RUNNING;
		// onPreExecute runs on the calling thread, before the work is queued.
		onPreExecute(); // 执行之前先执行
		// Params are stored before execute so the worker sees them when it runs.
		this.mWorker.params = params;
		exec.execute(this.mFuture);
		return this;
	}

	final void finish(Object result) {
		if (isCancelled()) {
			onCancelled(result);
		} else {
			onPostExecute(result);
		}
		// Set after the callback, so getStatus still reports RUNNING while onPostExecute or
		// onCancelled runs.
		this.mStatus = AsyncTask$Status.FINISHED;
	}

}

/*
 * Pairs a task with its doInBackground result so both can travel together.
 */
package com.tortemex.fhdt.util;

/**
 * 交给主线程的任务结果：任务本身及其doInBackground的返回值
 */
final class AsyncTaskResult {

	final AsyncTask task;
	final Object data;

	AsyncTaskResult(AsyncTask task, Object data) {
		this.task = task;
		this.data = data;
	}
}

/*
 * Names each AsyncTask thread "AsyncTask #" plus a number starting at 1.
 */
package com.tortemex.fhdt.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class TaskThreadFactory implements ThreadFactory {

	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "AsyncTask #" + this.count.getAndIncrement());
	}
}

/*
 * Names each thread it creates "Image Thread #" plus a number starting at 1, incremented
 * atomically so concurrent calls get distinct names.
 */
package com.tortemex.fhdt.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class ImageThreadFactory implements ThreadFactory {

	private final AtomicInteger threadCounter = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "Image Thread #"
				+ this.threadCounter.getAndIncrement());
	}
}

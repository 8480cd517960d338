/*
 * Checks that removing a task still waiting in ThreadPoolProxy's queue keeps it from ever running.
 */
package com.belronia.sdk.ipano2.manager;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertFalse;

public class ThreadPoolProxyTest {

	@Test
	public void removeTakesAPendingTaskOutOfTheQueue() throws Exception {
		ThreadPoolProxy pool = new ThreadPoolProxy(1, 1, 0);
		final CountDownLatch release = new CountDownLatch(1);
		final AtomicBoolean ran = new AtomicBoolean();
		pool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					release.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		});
		// The first task holds its thread on the latch until countDown, so with this pool this
		// task is still queued when remove is called.
		Runnable pending = new Runnable() {
			@Override
			public void run() {
				ran.set(true);
			}
		};
		pool.execute(pending);
		pool.remove(pending);
		release.countDown();
		pool.shutdown();
		while (!pool.isTaskFinished()) {
			Thread.sleep(10);
		}
		assertFalse(ran.get());
	}
}

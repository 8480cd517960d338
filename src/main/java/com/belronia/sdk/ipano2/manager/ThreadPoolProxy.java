/*
 * Wraps a ThreadPoolExecutor that is built lazily on the first execute and rebuilt whenever the
 * previous one was shut down, so callers can shut it down and keep submitting. Each submitted
 * Runnable is mapped to its Future, so remove can pull a waiting task out of the queue.
 */
package com.belronia.sdk.ipano2.manager;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程控制类实现并发
 * 
 */
public class ThreadPoolProxy {
	private ThreadPoolExecutor mExecutor;
	private int corePoolSize;// 核心池的大小
	private int maximumPoolSize;// 最大线程池队列容量
	private long keepAliveTime;// 保持活跃时间
	// submit wraps each task in a future: the queue holds that future, remove looks it up here
	private final Map<Runnable, Future<?>> mFutures = Collections.synchronizedMap(new WeakHashMap<Runnable, Future<?>>());

	public ThreadPoolProxy(int corePoolSize, int maximumPoolSize,
			long keepAliveTime) {
		this.corePoolSize = corePoolSize;
		this.maximumPoolSize = maximumPoolSize;
		this.keepAliveTime = keepAliveTime;
	}

	public Future<?> execute(Runnable r) {
		// A null task is ignored, and the method returns null.
		if (null == r) {
			// 线程为空--不执行
		} else {
			// The queue is unbounded, so the executor never grows past corePoolSize. The discard
			// handler then only drops tasks sent to an executor that is shutting down.
			if (mExecutor == null || mExecutor.isShutdown()
					|| mExecutor.isTerminated()) {
				TimeUnit unit = TimeUnit.SECONDS;
				BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
				ThreadFactory threadFactory = Executors.defaultThreadFactory();// 线程创建工厂
				RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy();// 忽略任务的处理方式
				mExecutor = new ThreadPoolExecutor(corePoolSize,// 核心池的大小
						maximumPoolSize, // 最大线程池队列容量
						keepAliveTime,// 普通线程存活时间
						unit,// 存活时间单位
						workQueue,// 阻塞队列--一般排队线程数
						threadFactory,// 用来生产一组相同任务的线程
						handler);// 异常捕捉器--一般当任务超过最大线程+阻塞队列容量--触发
			}
			Future<?> future = mExecutor.submit(r);
			mFutures.put(r, future);
			return future;
		}
		return null;
	}

	/**
	 * @return 已结束为true
	 */
	public boolean isTaskFinished() {
		return (mExecutor.isShutdown()) && (mExecutor.isTerminated());
	}

	/**
	 * 会执行完任务--不在执行新任务
	 */
	public void shutdown() {
		if (mExecutor != null)
			mExecutor.shutdown();
	}

	/**
	 * 尝试停止并且移除
	 */
	public void shutdownnow() {
		if (mExecutor != null)
			mExecutor.shutdownNow();
	}

	/**
	 * 从线程池队列中移除等待执行的任务
	 * 
	 * @param task
	 */
	public void remove(Runnable task) {
		// Only a task still waiting in the queue is removed; one already running keeps running.
		// Weak keys drop map entries once the Runnable is no longer referenced.
		Future<?> future = mFutures.remove(task);
		if (future != null)
			mExecutor.getQueue().remove(future);
	}
}

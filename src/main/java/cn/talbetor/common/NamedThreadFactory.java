/*
 * Thread factory that names each thread from a per-factory prefix and a running count. It creates
 * threads in the constructing thread's group, forces them to be non-daemon and gives them a fixed
 * priority.
 */
package cn.talbetor.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import text.PathBuilder;

/**
 * For <code>ExecutorService</code> to create <code>Thread</code>s.<br/>
 * Maintain a non-daemon <code>Thread</code> group.<br/>
 */
public class NamedThreadFactory implements ThreadFactory {

	/**
	 * Shared by all factories, so each factory gets a distinct pool number even when names repeat.
	 */
	public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
	public final ThreadGroup group;
	public final AtomicInteger threadNumber = new AtomicInteger(1);
	public final String namePrefix;
	public final int priority;

	/**
	 * Constructor.
	 */
	public NamedThreadFactory(int priority, String name) {
		this.priority = priority;
		group = Thread.currentThread().getThreadGroup();
		namePrefix = PathBuilder.of(name).append(POOL_NUMBER.getAndIncrement()).append("-thread-").toString();
	}

	@Override
	public Thread newThread(Runnable r) {
		// A stack size of 0 tells Thread to ignore that parameter.
		Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
		if (t.isDaemon()) {
			t.setDaemon(false);
		}
		t.setPriority(priority);
		return t;
	}
}

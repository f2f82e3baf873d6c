package com.tormeren.utils;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * A bounded first-in first-out queue shared by a producer and a consumer thread: add waits while
 * the queue is full and remove waits while it is empty.
 */
public class Queue {
	private ArrayBlockingQueue _queue;

	public Queue(int capacity) {
		_queue = new ArrayBlockingQueue(capacity);
	}

	public void add(Object element) throws InterruptedException {
		_queue.put(element);
	}

	public Object remove() throws InterruptedException {
		return _queue.take();
	}

	public boolean isEmpty() {
		return _queue.isEmpty();
	}
}

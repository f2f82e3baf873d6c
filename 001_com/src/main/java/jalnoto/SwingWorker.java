package jalnoto;

import javax.swing.SwingUtilities;

/**
 * Runs <code>construct()</code> on a thread of its own, then <code>finished()</code> on the
 * event-dispatching thread.
 */
public abstract class SwingWorker {

	private Object _value;

	private Thread _thread;

	/**
	 * Does the work off the event thread; its result is returned by <code>get()</code>.
	 */
	public abstract Object construct();

	/**
	 * Called on the event-dispatching thread after <code>construct()</code> has returned.
	 */
	public void finished() {
	}

	/**
	 * Starts the worker thread.
	 */
	public void start() {
		_thread = new Thread(new Runnable() {
			public void run() {
				_value = construct();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						finished();
					}
				});
			}
		});
		_thread.start();
	}

	/**
	 * Interrupts the worker thread, if it is still running.
	 */
	public void interrupt() {
		Thread thread = _thread;
		if (thread != null) {
			thread.interrupt();
		}
	}

	/**
	 * Waits for <code>construct()</code> to end and returns its value.
	 */
	public Object get() {
		try {
			_thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return _value;
	}
}

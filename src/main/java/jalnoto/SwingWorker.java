package jalnoto;

import javax.swing.SwingUtilities;

/**
 * Runs <code>construct()</code> on a thread of its own, then <code>finished()</code> on the
 * event-dispatching thread.
 */
public abstract class SwingWorker {

	private Thread _thread;

	/**
	 * Does the work off the event thread.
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
				construct();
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
}

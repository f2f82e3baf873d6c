package jalnoto;

/**
 * Worker that performs the cone search.
 * 
 */
class JalnoToWorker extends SwingWorker {

	private final JalnoToWindow window;

	JalnoToWorker(final JalnoToWindow window) {
		this.window = window;
	}

	/**
	 * Compute the value to be returned by the <code>getValue</code> method.
	 */
	public Object construct() {

		// Runs off the event thread, which getResults requires for its invokeAndWait call.
		window.getResults();

		return null;
	}

	@Override
	public void interrupt() {
		super.interrupt();
		System.out.println("Program interrupt by back/close");
		new InterruptedException("Program interrupt by back/close");
	}

}

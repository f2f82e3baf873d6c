package jalnoto;

/**
 * Worker that retrieves the available cone search services.
 * 
 */
class FetchServicesWorker extends SwingWorker {

	private final JalnoToWindow window;

	FetchServicesWorker(final JalnoToWindow window) {
		this.window = window;
	}

	/**
	 * Compute the value to be returned by the <code>getValue</code> method.
	 */
	public Object construct() {

		// Fetching the cone search service details
		window._performJalnoTo = new PerformJalnoTo(window
				.getJalnoToWindow());

		return null;
	}

	@Override
	public void interrupt() {
		super.interrupt();
		System.out.println("Program interrupt by back/close");
		new InterruptedException("Program interrupt by back/close");
	}

	// Called on the event-dispatching thread (not on the worker thread).
	public void finished() {

		// The _timer was started by the constructor's displayTable call while services were
		// loading.
		this.window._timer.cancel();
		window._retrievingJalnoToServices = false;

		if (this.window.isVisible()) {

			// The table replaces the loading message only when the shared error flag is false.
			if (!JalnoToWindow.isErrorWhileRetrievingServices()) {
				window.displayTable();

			}

		}

	}

}

package jalnoto;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

/**
 * Worker that resolves the object name into ra and dec.
 * 
 */
class NameResolveWorker extends SwingWorker {

	private final JalnoToWindow window;

	NameResolveWorker(final JalnoToWindow window) {
		this.window = window;
	}

	/**
	 * Compute the value to be returned by the <code>getValue</code> method.
	 */
	public Object construct() {

		try {

			// Element 0 is taken as RA and element 1 as Dec; the array needs at least two entries.
			String[] resolvesnames = PerformJalnoTo
					.getResolvesnames(this.window._objectNameField
							.getText().trim());

			// On a failed lookup, the name field gets the marker text appended, and the RA and Dec
			// fields still receive the returned values.
			if (resolvesnames[0] == null || resolvesnames[1] == null) {

				this.window._objectNameField
						.setText(this.window._objectNameField.getText()
								+ " " + "Invalid Object Name");

			}

			// Fill in the resolved ra and dec.
			this.window._raField.setText(resolvesnames[0]);
			this.window._decField.setText(resolvesnames[1]);

		} catch (RemoteException e1) {
			System.out.println(e1.getMessage());
			this.window._objectNameField.setText("Connection / Service Error");

		} catch (ServiceException e1) {
			System.out.println(e1.getMessage());
			this.window._objectNameField.setText("Connection / Service Error");

		}

		return null;
	}

	// Called on the event-dispatching thread (not on the worker thread).
	public void finished() {
		// Restores the fields whatever the outcome, matching the cancel branch in actionPerformed.
		this.window._raField.setEnabled(true);
		this.window._decField.setEnabled(true);
		this.window._objectNameField.setEnabled(true);

		if (this.window._selectedRow != -1) {
			this.window._okButton.setEnabled(true);
		}

		// Must equal JalnoToWindow's RESOLVE text; actionPerformed uses the button text to
		// decide between starting and cancelling.
		this.window._resolveButton.setText("Resolve");
	}

	@Override
	public void interrupt() {
		super.interrupt();
		System.out.println("Program interrupt by back/close");
		new InterruptedException("Program interrupt by back/close");
	}

}

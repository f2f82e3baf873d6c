/*
 * Animates the "Retrieving" label that JalnoToWindow shows while services load: each timer tick,
 * every 200 ms, appends a dot, and once the text is five characters past the base message it
 * starts over.
 */
package jalnoto;

import java.util.TimerTask;

/**
 * Class that displays animation message while retrieving
 * the cone search services.
 * 
 */

class MessageAnimationTask extends TimerTask {

	private final JalnoToWindow window;

	MessageAnimationTask(final JalnoToWindow window) {
		this.window = window;

	}

	public void run() {

		int length = "Retrieving cone search services .".length();

		// The base text already ends in one dot, so the label grows from one to six dots before it
		// is reset.
		if (window._messageLabel.getText().length() < (length + 5)) {

			window._messageLabel.setText(window._messageLabel
					.getText()
					+ ".");

		} else {

			window._messageLabel
					.setText("Retrieving cone search services .");
		}

	}

	@Override
	public boolean cancel() {

		return true;
	}
}

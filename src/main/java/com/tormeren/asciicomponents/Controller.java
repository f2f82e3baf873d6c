package com.tormeren.asciicomponents;

import javax.swing.JPanel;

/**
* Manages multiple dialog windows and the data flow among them
*/
public abstract class Controller {
    public static final int ASCII = 0;
    public static boolean asciiPluginScreensOver = false;
	static AsciiToVo asciiToVO=null;
	public static AsciiVOTableReader asciiReader = null;
	private static MainAsciiDialog mainDialog = null; 
	static int conversionFlag = Controller.ASCII;

    /**
    * Starts the reading and conversion process
    * @param filename The ascii file to be read
    */
	
	public static void start(String filename) {
		// Reset so that a new run starts with the screens marked as not finished.
		asciiPluginScreensOver=false;
		asciiReader = new AsciiVOTableReader(filename);
		asciiToVO = new AsciiToVo(filename);
		asciiToVO.findNoOfCommentLines();
		mainDialog = new MainAsciiDialog(new AsciiHeader());
		// The dialog is modal, so this call does not return until the dialog is disposed.
		mainDialog.show();
	}

    /**
    * Shows the given panel in the main dialog
    * @param panel The next dialog panel to be opened
    */
    public static void getNextAsciiPanel(JPanel panel) {
    		// mainDialog is set only by start, so start must run before any panel change.
    		mainDialog.setPanel(panel);

    }

    /**
    * Passes the line numbers and the delimiter found by the converter to the VOTable reader
    */
    public static void setData() {
			asciiReader.setInformation(
					asciiToVO.getHeadingLineNo(),
					asciiToVO.getDatatypeLineNo(),
					asciiToVO.getUcdLineNo(),asciiToVO.getDelimeter()
			);
    }

    /**
    * Starts the VOTable reader and closes the main dialog
    */
    public static void setAsciiReaderInfo() {
			// The reader begins before disposal. Disposing the dialog then releases the waiting
			// call in start.
			asciiReader.begin();
			mainDialog.dispose();
    }
}

package com.tormeren.dragdrop;

import com.tormeren.applets.PlotButtons;
import com.tormeren.applets.PlotPanel;

import java.awt.KeyboardFocusManager;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

import ptolemy.plot.PlotBox;
import ptolemy.plot.PlotBoxState;
import ptolemy.plot.PlotBoxTransferable;
import ptolemy.plot.PlotDetailsSet;

/**
   Helper static class to handle Cut, Copy and Paste actions
   for classes which implement the VOPlot transferable data
   model.
   
   With this combination of static classes the need to import
   data to a <CODE>PlotBox</CODE> can be contained independently of the 
   type of object on which these actions take place. 
   <P>
   There are five separate actions for the Delete, Cut, Copy, Paste and Paste Append.
   Copy, cut and paste all interact with a single shared VOPlot clipboard
   held by this class. <P>

*/
public class CutCopyPasteHelper {
	
	public static final String COPY_ACTION_NAME = "copy";
	public static final String CUT_ACTION_NAME = "cut";
	public static final String PASTE_ACTION_NAME = "paste";
	public static final String PASTE_APPEND_ACTION_NAME = "paste_append";
	public static final String DELETE_ACTION_NAME = "delete";

	/**
	 * A private clipboard, separate from the system clipboard; all five actions share it, and
	 * exportToClipboard always writes here whatever clipboard it is passed.
	 */
	private static Clipboard _clipboard = new Clipboard("VOPlot Clipboard");
	private static CutCopyPasteCipboardOwner _clipboardOwner = new CutCopyPasteCipboardOwner();
	/**
	 * Single shared instances; each action picks its behaviour from its name, so one instance
	 * serves every component whose event reaches it.
	 */
	private static CutCopyPasteAction _copyAction = new CutCopyPasteAction(COPY_ACTION_NAME);
	private static CutCopyPasteAction _cutAction = new CutCopyPasteAction(CUT_ACTION_NAME);
	private static CutCopyPasteAction _pasteAction = new CutCopyPasteAction(PASTE_ACTION_NAME);
	private static CutCopyPasteAction _pasteAppendAction = new CutCopyPasteAction(PASTE_APPEND_ACTION_NAME);
	private static Action _deleteAction = new CutCopyPasteAction(DELETE_ACTION_NAME);
	
	
	/**
	 * Nothing happens when another transferable replaces the contents.
	 */
	private static class CutCopyPasteCipboardOwner implements ClipboardOwner {
	
		public void lostOwnership(Clipboard c, Transferable contents) {
			// currently nothing to do
		}
		
	}
	
	/**
	 * The event source must implement TransferHelperUser and return a non-null helper, otherwise
	 * the action does nothing. Copy, cut, paste and delete also cast the source to JComponent.
	 */
	private static class CutCopyPasteAction extends AbstractAction {
		private String _name;
		
		public CutCopyPasteAction(String name) {
			_name = name;
		}
		  
				  
  		public void actionPerformed(ActionEvent e) {
  			Object component = null;
  			component = e.getSource();

  			TransferHelper th = null;
  			if(component instanceof TransferHelperUser) {
  				th = ((TransferHelperUser) component).getTransferHelper();
  			}
  			if(th == null) {
  				return;
  			}

  			if(_name.equals(COPY_ACTION_NAME)) {
  				// With no points selected, copy clears the clipboard instead of exporting, so a
  				// later paste cannot reuse older contents.
  				if(plotBoxHasNoSelectedPoints(component)) {
  					CutCopyPasteHelper.clearClipboard(_clipboard);
  					return;
  				}
  				th.exportToClipboard( 
  						(JComponent) component,
  						_clipboard,
  						TransferHelper.COPY);
  			} else if(_name.equals(CUT_ACTION_NAME)) {
	  			if(plotBoxHasNoSelectedPoints(component)) {
	  				CutCopyPasteHelper.clearClipboard(_clipboard);
	  				return;
	  			}
  				// MOVE is passed on to exportDone, which exportToClipboard calls straight away, so
  				// the subclass removes the cut data now rather than at paste time.
  				th.exportToClipboard( 
  						(JComponent) component,
  						_clipboard,
  						TransferHelper.MOVE);
  			} else if(_name.equals(PASTE_ACTION_NAME) ||
					  _name.equals(PASTE_APPEND_ACTION_NAME)) {
	  			// The null requestor is allowed for a Clipboard created by the application.
	  			Transferable t = _clipboard.getContents(null);
  		    	if(t != null) {	
  		    		// test if the PlotBoxTransferable is in the clipboard
  		    		PlotBoxState pbs = null;
  		    		try {
		    			// If reading the PlotBoxState flavor throws, the paste ends here and
		    			// importData is never reached.
		    			pbs = (PlotBoxState) t.getTransferData(PlotBoxTransferable.getDataFlavor());
		    			// Paste and paste-append differ only in the ignoreFormat flag (false and
		    			// true). The point is null because a paste has no drop location.
		    			if(_name.equals(PASTE_ACTION_NAME)) {
		    				th.importData((JComponent) component, t, null, false);
		    			} else {
		    				th.importData((JComponent) component, t, null, true);
		    			}
  		    		} catch (UnsupportedFlavorException e1 ) {
  		    			System.err.println("Unsupported Flavor exception");
  		    		} catch (IOException e1) {
  		    			System.err.println("Data of the required flavor not present");
  		    		}
  				}
			} else if(_name.equals(DELETE_ACTION_NAME)) {
				// Delete does not touch the clipboard.
				th.handleDelete((JComponent) component);
			}
		}
		/**
		 * Method to determine if there are no points selected in the
		 * PlotDetails set contained in the <code>PlotBox</code> supplied
		 * as an argument. If this is the case there is no data to be cut or copied
		 * and the clipboard should be cleared.
		 * 
		 * Usually this method would be called with the object retreved from 
		 * the source of an event. In this case the source of that event must be a
		 * <code>PlotBox</code> object to continue.  
		 * 
		 * @param component The <code>Object</Code> to be tested. 
		 * @return
		 * <code>true</code> is the <code>Object</code> is a <code>PlotBox</code>
		 * containing no selected points and <code>false</code> 
		 * otherwise.
		 * 
		 */
		private boolean plotBoxHasNoSelectedPoints(Object component) {
			
			// A source that is not a PlotBox counts as having a selection, so copy and cut go on
			// to export.
			if(!(component instanceof PlotBox)) {
				return false;
			}
			PlotBox plot = (PlotBox) component;
			PlotDetailsSet pds = plot.getPlotDetailsSet();
			int i = 0;
			// The loop stops at the first details entry with a selected point. i reaches size()
			// only when none has one, so an empty set also gives true.
			for(i = 0; i < pds.size(); i++) {
				if(pds.getPlotDetails(i).getSelectedPoints().size() > 0) {
					break;
				}
			}
			if(i == pds.size()) {
				return true;
			}
			return false;
		}
		

	}
	
	/**
	 * Private static class allowing us to respond to changes of focus in 
	 * the plot applet. The variable <code>_focusOwner</code> is updated to 
	 * point to the current object that has permanent keyboard focus.
	 * 
	 * <code>CutCopyPasteMenuListener</code> also receives menu action events
	 * and redirects them to the plot of the active <code>PlotPanel</code>,
	 * or to the panel itself if it holds no plot.
	 */
	private static class CutCopyPasteMenuListener implements ActionListener, PropertyChangeListener {
		private JComponent _focusOwner;
		private PlotButtons _pb;

		public CutCopyPasteMenuListener(PlotButtons pb) {
			_pb = pb;
			KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			// Only the permanentFocusOwner property is watched. A null or non-JComponent owner is
			// stored as null. The listener stays registered on the current focus manager.
			manager.addPropertyChangeListener("permanentFocusOwner", this);
		}

		public void propertyChange(PropertyChangeEvent e) {
			Object o = e.getNewValue();
			if(o instanceof JComponent) {
				_focusOwner = (JComponent) o;
			} else {
				_focusOwner = null;
			}
		}

		/**
		 * The action command is the key into the action map; an unknown key does nothing. The new
		 * event is sourced from the plot or panel so that CutCopyPasteAction finds the
		 * TransferHelperUser as its source.
		 */
		public void actionPerformed(ActionEvent ae) {
			String action = ae.getActionCommand();
			// We need to pass on the action event to the
			// appropriate plot box (or plot panel if one is not present).
			// The action command string is used to look up the matching
			// action in the action map and run it.
			PlotPanel pp = _pb.getPlotPanelHolder().getActivePanel();
			
			// There must be an active panel; a null panel here throws.
			PlotBox plot = pp.getPlot();
			Action a = null;
			if(plot != null) {
				// the active panel holds a plot
				a = plot.getActionMap().get(action);
				if(a != null) {
					a.actionPerformed(new ActionEvent(
							plot, 
							ActionEvent.ACTION_PERFORMED, 
							null));
				}
			} else {
				a = pp.getActionMap().get(action);
				if(a != null) {
					a.actionPerformed(new ActionEvent(
							pp, 
							ActionEvent.ACTION_PERFORMED, 
							null));
				}
			}
		}
	}

	public static Action getCopyAction() {return _copyAction; }
	public static Action getCutAction() {return _cutAction; }
	public static Action getPasteAction() {return _pasteAction; } 
	public static Action getPasteAppendAction() {return _pasteAppendAction; } 
	public static Action getDeleteAction() {return _deleteAction; }


  /**
   * Empty the clipboard.
   * 
   * @param clipboard The <code>Clipboard</code> to clear
   */
public static void clearClipboard(Clipboard clipboard) {
	Transferable dummyTransferable = new Transferable () {
		public DataFlavor[] getTransferDataFlavors() {
			DataFlavor[] d = new DataFlavor[0];
			return d;
		}
		  
		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return false;
		}
		
		public Object getTransferData(DataFlavor flavor) throws
			UnsupportedFlavorException, IOException {
			return null;
		}
	};
	clipboard.setContents(dummyTransferable, null);
}
/**
 * Public static method to return the clipboard object.
 * @return the clipboard
 */
public static Clipboard getClipboard() { return _clipboard; }
  
public static ActionListener getMenuListener(PlotButtons pb) {
	// Each call builds a new listener and overwrites the stored one. Each listener also adds its
	// own focus listener.
	_menuListener = new CutCopyPasteMenuListener(pb);
	return _menuListener; }

private static ActionListener _menuListener;
  
  
}

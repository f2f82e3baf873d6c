package com.tormeren.dragdrop;

import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.MouseDragGestureRecognizer;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * This class provides functionality for imports of
 * data by drag and drop and for export of data by
 * dragging. Export to the clipboard 
 * is also managed by this class. 
 * 
 * Other classes can communicate with this class in a
 * generic way by extending it instead of implementing 
 * <code>ClipboardOwner</code>.
 * 
 * @see ClipboardOwner  
 */
public abstract class TransferHelper implements ClipboardOwner {
	
  /**
   * These are the DnDConstants values, so they can be passed to the AWT drag-and-drop API
   * unchanged.
   */
  public static final int COPY           = DnDConstants.ACTION_COPY;
  public static final int MOVE           = DnDConstants.ACTION_MOVE;
  public static final int COPY_OR_MOVE   = DnDConstants.ACTION_COPY_OR_MOVE;
  public static final int NONE           = DnDConstants.ACTION_NONE;

  /**
   * Constructor takes reference to the component which the class is bound
   * to as a parameter. 
   * 
   * A drop target is attached to the component; accepted drops are
   * passed on to <code>importData()</code>.
   * 
   * @param component The component to which TransferHelper shall listen for drag and drop events
   */
  public TransferHelper(final JComponent component) {

  	// Standard drop target listener which will perform call back methods on
  	// the transfer helper's actual importData() and canImport() methods
    final DropTargetListener dtl = new DropTargetListener() {

      public void dragEnter(DropTargetDragEvent dtde) {
        if (!checkDragOK(dtde.getCurrentDataFlavors(), dtde.getSourceActions())) {
          dtde.rejectDrag();
        }
      }
      
      // A drag is accepted only if canImport is true and the source actions exactly equal this
      // component's getSourceActions. This is equality, not a subset test, so a source offering
      // COPY_OR_MOVE does not match a target that returns COPY.
      private boolean checkDragOK(DataFlavor[] flavors, int sourceActions) {
        if(canImport(component, flavors) && sourceActions == getSourceActions(component)) {
      	  return true;
        }
        return false;
      }

      public void dragExit(DropTargetEvent dte) {
      }

      public void dragOver(DropTargetDragEvent dtde) {
        if (!checkDragOK(dtde.getCurrentDataFlavors(), dtde.getSourceActions())) {
          dtde.rejectDrag();
        }
      }

      // The same check runs again at drop time. A drop that importData refuses is completed as
      // failed; the location is passed as the point and append is false.
      public void drop(DropTargetDropEvent dtde) {
        if (!checkDragOK(dtde.getCurrentDataFlavors(), dtde.getSourceActions())) {
          dtde.rejectDrop();
        }
        else {
          dtde.acceptDrop(dtde.getDropAction());
          dtde.dropComplete(importData(component, dtde.getTransferable(), dtde.getLocation(), false));
        }
      }

      public void dropActionChanged(DropTargetDragEvent dtde) {
      	if (!checkDragOK(dtde.getCurrentDataFlavors(), dtde.getSourceActions())) {
          dtde.rejectDrag();
        }
      }
    };

    // Now create the drop target which we attach to the component
    new DropTarget(component, dtl);
    
  }
  
  /**
   * Abstract method to import data supplied by <code>Transferable</code> into the 
   * <code>JComponent</code>. Subclasses should handle the code for a supported data
   * flavor here. 
   * 
   * @param component The <code>JComponent</code> into which the data is to be imported
   * @param t The <code>Transferable</code> from which the data is to be imported
   * @param p The location in component to which the data was dropped
   * @param ignoreFormat Whether the format of the data should be ignored and data
   * imported anyway
   * @return 
   * <code>true</code> if the <code>Transferable</code> can be imported to the 
   * <code>JComponent</code>
   */
  public abstract boolean importData(JComponent component, Transferable t, Point p, boolean ignoreFormat);
  
  /**
   * Abstract method to check import data supplied by <code>Transferable</code> into the 
   * <code>JComponent</code> is possible. Subclasses should handle the code for a supported data
   * flavor here. 
   * 
   * @param component The <code>JComponent</code> into which the data is to be imported
   * @param flavors The flavours to check for importability
   * @return 
   * <code>true</code> if the <code>Transferable</code> can be imported to the 
   * <code>JComponent</code>
   */
  public abstract boolean canImport(JComponent component, DataFlavor[] flavors);
  

  /**
   * Start dragging data from the component
   * 
   * @param component The <code>JComponent</code> from which data shall be dragged
   * @param ie The input event fired on the source component 
   * @param action The drag action to perform
   */
  public void exportAsDrag(final JComponent component, InputEvent ie, final int action) {
    // The shared default DragSource is used; the listener is attached only to each drag's context.
    final DragSource dragSource = DragSource.getDefaultDragSource();
    
    // create a dummy DragSourceListener
    DragSourceListener dsl = new DummyDragSoureListener();    

    DragGestureListener dgl = new DragGestureListener() {
      public void dragGestureRecognized(DragGestureEvent dge) {
        // The transferable is created only when the gesture fires. A null cursor leaves the choice
        // of drag cursor to the DnD system.
        dragSource.startDrag(dge, null,
                             createTransferable(component),  
                             dsl);
      }
    };

    // The recognizer reports the supplied event as its trigger, so the gesture can be built at
    // once instead of waiting for mouse motion.
    DragGestureRecognizer dgr = new MouseDragGestureRecognizer(dragSource,
                                                               component,
                                                               getSourceActions(component),
                                                               dgl) {
      public InputEvent getTriggerEvent() {
        return ie;
      }

    };
    
    // ie must be a MouseEvent; any other InputEvent throws ClassCastException here.
    MouseEvent me = (MouseEvent) ie;
    ArrayList al = new ArrayList();
    al.add(ie);

    // The gesture event carries the requested action and a list holding only the trigger event.
    dgl.dragGestureRecognized(new DragGestureEvent( dgr, action, me.getPoint(), al) );

    // Afterwards the recognizer is detached from the listener and the component, so it cannot
    // start a second drag from later mouse input.
    dgr.removeDragGestureListener(dgl);
    dgr.setComponent(null);
  }

  /**
   * A dummy <code>DragSourceListener</code> which will get the drop
   * action and notify the method <code>exportDone()</code> 
   * after a successful drop.
   */
  private class DummyDragSoureListener implements DragSourceListener {
	  public void dragEnter(DragSourceDragEvent dsde) { }
	  public void dragOver(DragSourceDragEvent dsde) { }
	  public void dropActionChanged(DragSourceDragEvent dsde) { }
	  /**
	   * exportDone runs only after a successful drop, with the action the target chose.
	   */
	  public void dragDropEnd(DragSourceDropEvent dsde) {
		  if (dsde.getDropSuccess()) {
		      exportDone((JComponent) dsde.getDragSourceContext().getComponent(),
		                 dsde.getDragSourceContext().getTransferable(),
		                 dsde.getDropAction());
		    }	  
	  }
	public void dragExit(DragSourceEvent dse) {}
  };
  
 
  /**
  * Clients can respond when exports made by them have been
  * completed. <P>
  * This method is called when the move of data has been completed.
  * Subclasses should implement this method and perform operations
  * such as removing the moved objects from the component which is
  * the source of the drag. <P>
  * 
  * @param c The source component
  * @param t The transferable which was moved to the target
  * @param action The value of <code>DropAction</code> performed by the target
  * 
  */
  protected abstract void exportDone(JComponent c, Transferable t, int action);


  /**
  * Specifies the supported drag actions (COPY|MOVE) for the specified source component.
  * 
  *
  * @param c The component requesting the data transfer operation
  *
  * @return int The ored integer value (COPY|MOVE) representing the
  *         drag actions for the specified component
  */
  public abstract int getSourceActions(JComponent c);


  /**
  * Methods will create an object <code>Tranferable</code> for the
  * object specified as an argument.
  *
  * @param c Subclasses can use this parameter to return the data for the
  *              nominated component, though this is not obligatory
  *
  * @return Transferable The <code>Transferable</code> representing the data to be transferred
  */
  protected abstract Transferable createTransferable(JComponent c);
  
  
  /**
   * Get an icon associated with this Transferable
   * To be over-ridden by sub-classes
   * @param t The Transferable under consideration
   * @return An icon to reporesent the transferable. This can be null.
   * Classes using this method should therefore always check for null.
   */
  public Icon getVisualRepresentation(Transferable t) {
  	// By default there is no icon, so callers must handle null.
  	return null;
  }
  
  /**
   * Method to export data to the clipboard
   * 
   * @param comp The <code>JComponent</code> to export data from
   * @param clip Not used; data is always exported to the clipboard of
   * <code>CutCopyPasteHelper</code>
   * @param action Can be a combination of COPY, MOVE or NONE
   */
  public void exportToClipboard(JComponent comp,
		  						Clipboard clip,
		  						int action) {
	  
	  // The clip argument is ignored; the shared helper clipboard is always the target.
	  Clipboard clipboard = CutCopyPasteHelper.getClipboard();
	  Transferable transferable = createTransferable(comp);
	  // A null transferable leaves the clipboard unchanged and skips exportDone.
	  if (transferable != null) {
		  // This helper becomes the owner and gets lostOwnership when the contents are replaced.
		  clipboard.setContents( transferable, this);
		  // This is called at once, not after a paste. For MOVE (cut) the subclass removes the
		  // data as soon as it reaches the clipboard.
		  exportDone(comp, transferable, action);
	  }

  }
  
  /**
   * Method from the <code>ClipboardOwner</code> interface.
   * Nothing is done when ownership is lost.
   */
  public void lostOwnership(Clipboard c, Transferable t) {
  }
  
  /**
   * Called by the delete action of <code>CutCopyPasteHelper</code> to
   * remove data from the source component.
   *  
   * @param source The component on which the delete action was performed
   */
  public abstract void handleDelete(JComponent source);
  
  
}

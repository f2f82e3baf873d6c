/*
 * Lets a PlotBox be dragged, as a copy, onto another PlotBox or a PlotPanel, carrying the source
 * box as a JVM-local object reference. The first constructor call builds the shared DataFlavor;
 * canImport matches against it, createTransferable wraps the source box, and importData asks the
 * source box's applet to show its selected points on the target. Clipboard export is a no-op.
 */
package ptolemy.plot;

import com.tormeren.applets.PlotPanel;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.InputEvent;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class PlotBoxTransferHandler extends TransferHandler {
 /**
  * Static and created lazily by the first constructor call, so it is shared by all instances.
  */
 private static DataFlavor _dataFlavor;
  
  /** Cached class used to locate the drag icon resource. */
  static Class plotButtonsClass;
 
  public PlotBoxTransferHandler() {
  	try {
  		if(_dataFlavor == null) {
  			_dataFlavor = new DataFlavor( "application/x-java-jvm-local-objectref;class=ptolemy.plot.PlotBox");
  		}
  	} catch (Exception e) {
  		e.printStackTrace();
  	}
  }

  public boolean canImport(JComponent c, DataFlavor flavors[]) {
  		for (int i = 0; i < flavors.length; i++) {
  			if (_dataFlavor.equals(flavors[i])) {
  				return true;
  			}
  		}
  		return false;
  	}
  protected Transferable createTransferable(JComponent c) {
  	return new PlotBoxTransferable((PlotBox)c);
  }
  
  public int getSourceActions(JComponent c) {
  		// Only COPY is offered, so the source box is never removed; exportDone accordingly does
  		// nothing.
  		return COPY;
  	}
  
  
  protected void exportDone(JComponent c, Transferable t, int action) {
  	return;
  }

  /**
   * Dropping a PlotBox onto itself is ignored, while a PlotPanel target is always handled. Flavor
   * and I/O exceptions are swallowed, and the method returns false even after the points were
   * shown.
   */
  public boolean importData(JComponent c, Transferable t) {
   	
  	Object data;
  	if (canImport(c, t.getTransferDataFlavors())) {
          try {
            data = t.getTransferData(_dataFlavor);

            //    import data
            if ((data != null)) {
            	if(c instanceof PlotBox && data!=c) {
            		((PlotBox)data).getPlotVOApplet().showSelectedPoints(((PlotBox)data), c);
            	}else if(c instanceof PlotPanel) {
            		((PlotBox)data).getPlotVOApplet().showSelectedPoints(((PlotBox)data), c);
            	}
        
            }
          } catch (UnsupportedFlavorException ufe) {
          } catch (IOException ieo) {
              }
        }
  	
      return false;
  }
  
  public void exportToClipboard( JComponent comp, Clipboard clip, int action ){
  	return;
  }
 
  public Icon getVisualRepresentation(Transferable t) {
  	// The drag icon is loaded relative to the PlotButtons class, which is looked up once and
  	// cached in plotButtonsClass.
  	return new ImageIcon(Toolkit.getDefaultToolkit().createImage((plotButtonsClass == null?plotButtonsClass=classForName("com.tormeren.applets.PlotButtons"):plotButtonsClass).getResource("/ptolemy/plot/smallImg/plotselectedpoints.gif")));
  }
  
public void exportAsDrag(JComponent comp, InputEvent e, int action) {
	super.exportAsDrag(comp, e, action);
}
  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the lookup
   * can be used inside an expression.
   */
  static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

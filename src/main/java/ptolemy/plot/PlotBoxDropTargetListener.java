/*
 * Accepts drags onto a component only when the source offers exactly the copy action. A drop takes
 * the PlotBox out of the transfer and asks its applet to show that plot's selected points in the
 * target component.
 */
package ptolemy.plot;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.JComponent;

public class PlotBoxDropTargetListener implements DropTargetListener {

    private JComponent _comp;

    public PlotBoxDropTargetListener(final JComponent comp) {
        _comp = comp;
    }

    public void dragEnter(DropTargetDragEvent dtde) {
        // Compares for equality, so a source that offers both copy and move is rejected.
        if ((dtde.getSourceActions() == DnDConstants.ACTION_COPY)) {
            dtde.acceptDrag(DnDConstants.ACTION_COPY);
        } else {
            dtde.rejectDrag();
        }
    }

    public void dragOver(DropTargetDragEvent dtde) {
        if ((dtde.getSourceActions() == DnDConstants.ACTION_COPY)) {
            dtde.acceptDrag(DnDConstants.ACTION_COPY);
        } else {
            dtde.rejectDrag();
        }
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {

    }

    public void drop(DropTargetDropEvent dtde) {

        // Handle the receipt of an item that was copied.
        if (dtde.getSourceActions() == DnDConstants.ACTION_COPY) {
            dtde.acceptDrop(DnDConstants.ACTION_COPY);

            // The transferable is cast to PlotBoxTransferable; flavor or I/O failures are printed
            // and reported as an unsuccessful drop.
            PlotBoxTransferable pt = (PlotBoxTransferable) dtde
                    .getTransferable();
            try {
                PlotBox pb = (PlotBox) pt.getTransferData(PlotBoxTransferable
                        .getDataFlavor());
                pb.getPlotVOApplet().showSelectedPoints(pb, _comp);
                dtde.dropComplete(true);
                return;
            } catch (UnsupportedFlavorException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            dtde.dropComplete(false);
        }

        // Reject anything that is not a copy.
        else {
            dtde.rejectDrop();
        }

    }

    public void dragExit(DropTargetEvent dte) {

    }
}

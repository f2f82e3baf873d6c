package ptolemy.plot;

import com.tormeren.dragdrop.TransferHelper;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComponent;

/**
 * The TransferHelper of a PlotBox. Cut and copy put a PlotBoxState of the plot on the VOPlot
 * clipboard (cut then clears the plot, as delete does); paste replaces the plot's datasets, style,
 * title and labels by the copied ones, paste-append adds the copied datasets and keeps the rest.
 * A drop (which has a location) of another plot selects that plot's selected points here.
 */
class PlotBoxTransferHelper extends TransferHelper {

    PlotBoxTransferHelper(PlotBox plot) {
        super(plot);
    }

    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        return Arrays.asList(flavors).contains(PlotBoxTransferable.getDataFlavor());
    }

    public int getSourceActions(JComponent c) {
        return COPY;
    }

    protected Transferable createTransferable(JComponent c) {
        return new PlotBoxTransferable((PlotBox) c);
    }

    protected void exportDone(JComponent c, Transferable t, int action) {
        if (action == MOVE) handleDelete(c);
    }

    public void handleDelete(JComponent c) {
        PlotBox pb = (PlotBox) c;
        pb.clear(true);
        pb.resetImageBuffer();
    }

    public boolean importData(JComponent c, Transferable t, Point p, boolean append) {
        PlotBox pb = (PlotBox) c;
        try {
            if (p != null) {
                PlotBox src = (PlotBox) t.getTransferData(PlotBoxTransferable.getPlotFlavor());
                if (src == pb || src.getPlotVOApplet() == null) return false;
                src.getPlotVOApplet().showSelectedPoints(src, pb);
                return true;
            }
            Object o = t.getTransferData(PlotBoxTransferable.getDataFlavor());
            if (!(o instanceof PlotBoxState)) return false;
            PlotBoxState s = (PlotBoxState) o;
            PlotDetailsSet details = new PlotDetailsSet();
            PlotStyle style = new PlotStyle();
            PlotBoxState.copyPlotDetailsSet(s.getPlotDetailsSet(), details);
            PlotBoxState.copyPlotStyle(s.getPlotStyle(), style);
            if (append) {
                ArrayList styles = style.getColumnListStyles();
                for (int i = 0; i < details.size(); i++) {
                    int n = pb.getPlotDetailsSet().size();
                    pb.getPlotDetailsSet().addPlotDetail(details.getPlotDetails(i));
                    pb._style(n);
                    if (i < styles.size()) pb._plotStyle.getColumnListStyles().set(n, styles.get(i));
                }
            } else {
                pb.setPlotDetailsSet(details);
                pb._plotStyle = style;
                pb.setTitle(s.getTitle());
                pb.setXLabel(s.getXLabel());
                pb.setYLabel(s.getYLabel());
            }
            pb.fillPlot();
            pb.resetImageBuffer();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

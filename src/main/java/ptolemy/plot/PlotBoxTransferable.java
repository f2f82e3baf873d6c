package ptolemy.plot;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Copy/paste and drag payload of a plot: a PlotBoxState snapshot taken when the transferable is
 * made (getDataFlavor()), and, for drags within this program, the PlotBox itself.
 */
public class PlotBoxTransferable implements Transferable {

    private static final DataFlavor _stateFlavor =
            new DataFlavor(PlotBoxState.class, "VOPlot plot state");
    private static DataFlavor _plotFlavor;

    private final PlotBox _plot;
    private final PlotBoxState _state;

    PlotBoxTransferable(PlotBox pb) {
        _plot = pb;
        _state = new PlotBoxState(pb);
        getPlotFlavor();
    }

    /** The flavor of the PlotBox itself, for drags within this program. */
    static DataFlavor getPlotFlavor() {
        try {
            if (_plotFlavor == null) {
                _plotFlavor = new DataFlavor("application/x-java-jvm-local-objectref;class=ptolemy.plot.PlotBox");
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e.toString());
        }
        return _plotFlavor;
    }

    /** The flavor of the PlotBoxState snapshot. */
    public static DataFlavor getDataFlavor() {
        return _stateFlavor;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {_stateFlavor, _plotFlavor};
    }

    public boolean isDataFlavorSupported(DataFlavor f) {
        return _stateFlavor.equals(f) || _plotFlavor.equals(f);
    }

    public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException, java.io.IOException {
        if (_stateFlavor.equals(f)) return _state;
        if (_plotFlavor.equals(f)) return _plot;
        throw new UnsupportedFlavorException(f);
    }
}

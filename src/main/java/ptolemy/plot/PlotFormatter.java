package ptolemy.plot;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ptolemy.gui.ComponentDialog;
import ptolemy.gui.Query;

/**
 * The Plot Properties dialog of a Plot or Histogram. One tab sets title, axis labels, ranges,
 * grid, colour and log axes (and a histogram's bin width and cumulative form); Apply writes them
 * to the plot. The other tab is the marker and colour panel, which changes the plot at once;
 * Cancel undoes it.
 */
public class PlotFormatter extends JPanel {

    private PlotBox _plot;

    public PlotFormatter(PlotBox plot) {
        _plot = plot;
    }

    /** Invoke a modal dialog to control the formatting of the plot. */
    public void openModal() {
        Container toplevel = _plot.getTopLevelAncestor();
        Frame frame = toplevel instanceof Frame ? (Frame) toplevel : null;
        Histogram hist = _plot instanceof Histogram ? (Histogram) _plot : null;
        // On the program's own plot the log axes are its Log boxes, which redraw the data.
        boolean joined = _plot._buttons != null && _plot.pva != null && _plot.pva.plot() == _plot;
        boolean xlogWas = joined ? _plot._buttons.isLogX() : _plot._xlog;
        boolean ylogWas = joined && hist == null ? _plot._buttons.isLogY() : _plot._ylog;

        Query query = new Query();
        query.addLine("title", "Title", _text(_plot.getTitle()));
        query.addLine("xlabel", "X Label", _text(_plot.getXLabel()));
        query.addLine("ylabel", "Y Label", _text(_plot.getYLabel()));
        String xrange = _range(_plot.getXRange()), yrange = _range(_plot.getYRange());
        query.addLine("xrange", "X Range", xrange);
        query.addLine("yrange", "Y Range", yrange);
        if (hist != null) {
            query.addLine("binwidth", "Bin Width", String.valueOf(hist.getBinWidth()));
        }
        JCheckBox grid = new JCheckBox("Grid", _plot.getGrid());
        JCheckBox color = new JCheckBox("Use Color", _plot.getColor());
        JCheckBox xlog = new JCheckBox("X Log", xlogWas), ylog = new JCheckBox("Y Log", ylogWas);
        JCheckBox cumulative = new JCheckBox("Cumulative", hist != null && hist.isYIncremented());
        JPanel boxes = new JPanel(new GridLayout(1, 0));
        boxes.add(grid);
        boxes.add(color);
        // A histogram's log form is otherwise chosen where it is drawn (its dialog's Log box).
        if (hist == null || joined) boxes.add(xlog);
        boxes.add(ylog);
        if (hist != null) boxes.add(cumulative);
        JPanel basic = new JPanel(new BorderLayout());
        basic.add(query, BorderLayout.CENTER);
        basic.add(boxes, BorderLayout.SOUTH);

        // The marker and colour panels edit the datasets there are: an empty plot gets neither.
        boolean styled = _plot._plotStyle.getColumnListStyleSize() > 0;
        AdvancedPlotFormatter plotPanel = styled && _plot instanceof Plot ? new AdvancedPlotFormatter((Plot) _plot) : null;
        AdvancedHistogramFormatter colorPanel = styled && plotPanel == null ? new AdvancedHistogramFormatter(_plot) : null;
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Plot", basic);
        if (styled) {
            JPanel advanced = new JPanel();
            advanced.add(plotPanel != null ? plotPanel : colorPanel);
            tabs.addTab(plotPanel != null ? "Markers and Colors" : "Colors", advanced);
        }

        ComponentDialog dialog = new ComponentDialog(frame, "Set plot format", tabs,
                new String[] {"Apply", "Cancel"});
        if (dialog.buttonPressed().equals("Cancel")) {
            if (plotPanel != null) plotPanel.cancel(); else if (colorPanel != null) colorPanel.cancel();
            return;
        }
        if (!dialog.buttonPressed().equals("Apply")) return;

        _plot.setTitle(query.getStringValue("title"));
        _plot.setXLabel(query.getStringValue("xlabel"));
        _plot.setYLabel(query.getStringValue("ylabel"));
        _plot.setGrid(grid.isSelected());
        _plot.setColor(color.isSelected());
        boolean refill = false;
        if (xlog.isSelected() != xlogWas) {
            if (joined) _plot._buttons.setLogX(xlog.isSelected());
            else _plot.setXLog(xlog.isSelected());
            refill = true;
        }
        if (ylog.isSelected() != ylogWas) {
            if (joined && hist == null) _plot._buttons.setLogY(ylog.isSelected());
            else _plot.setYLog(ylog.isSelected());
            refill = true;
        }
        if (hist != null) {
            double width = _number(query.getStringValue("binwidth"), hist.getBinWidth());
            if (width != hist.getBinWidth() || cumulative.isSelected() != hist.isYIncremented() || refill) {
                hist.setBinWidth(width);
                hist.setBinOffset(width / 2);
                hist.setYIncremented(cumulative.isSelected());
                hist.recalculateCounts();
                refill = true;
            }
        }
        if (refill) _plot.fillPlot();
        double[] r = _range(query.getStringValue("xrange"), xrange);
        if (r != null) _plot.setXRange(r[0], r[1]);
        r = _range(query.getStringValue("yrange"), yrange);
        if (r != null) _plot.setYRange(r[0], r[1]);
        _plot.resetImageBuffer();
        _plot.repaint();
    }

    private static String _text(String s) {
        return s == null ? "" : s;
    }

    private static String _range(double[] r) {
        return r[0] + ", " + r[1];
    }

    /** The "min, max" entered, or null when it is unchanged or not two numbers (then said so). */
    private double[] _range(String text, String shown) {
        if (text.trim().equals(shown)) return null;
        String[] s = text.split(",");
        try {
            if (s.length == 2) return new double[] {Double.parseDouble(s[0].trim()), Double.parseDouble(s[1].trim())};
        } catch (NumberFormatException e) {
        }
        JOptionPane.showMessageDialog(_plot, "A range is two numbers: min, max", "Error !!",
                JOptionPane.ERROR_MESSAGE);
        return null;
    }

    private double _number(String text, double old) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(_plot, "Not a number: " + text, "Error !!",
                    JOptionPane.ERROR_MESSAGE);
            return old;
        }
    }
}

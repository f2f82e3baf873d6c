package bravirix.voplot3d.plot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import bravirix.voplot3d.applet.VOPlot3DApplet;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.PlotFilter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class PlotButtonListenerTest {

    private static PlotColumn column(String name, double... values) {
        PlotColumn c = new PlotColumn();
        c.setName(name);
        c.setDatatype("double");
        c.createInstance(values.length);
        for (int i = 0; i < values.length; i++)
            c.addData(values[i], i);
        return c;
    }

    @Test
    public void addsChosenColumnsOfFilteredRowsWithLogAndSkipsNaN() {
        PlotData pd = new PlotData();
        pd.addPlotColumn(column("a", 1, 2, Double.NaN, 4, 5));
        pd.addPlotColumn(column("b", 0, 0, 0, 0, 0));
        pd.addPlotColumn(column("c", 10, 100, 1000, -1, 10000));
        pd.addPlotColumn(column("d", 7, 8, 9, 10, 11));
        PlotFilter filter = new PlotFilter();
        filter.setName("f");
        filter.createInstance(5);
        boolean[] pass = { true, false, true, true, true };
        for (int i = 0; i < pass.length; i++)
            filter.addData(pass[i], i);
        pd.addPlotFilter(filter);
        VOPlot3DApplet applet = new VOPlot3DApplet();
        applet.setPlotData(pd, true);

        ButtonItems items = new ButtonItems();
        final List<double[]> kept = new ArrayList<double[]>();
        Plot3D plot = new Plot3D(items) {
            public void addPoint(int dataset, Double x, Double y, Double z) {
                int before = getNumOfPointsAdded();
                super.addPoint(dataset, x, y, z);
                if (getNumOfPointsAdded() > before)
                    kept.add(new double[] { x, y, z });
            }
        };
        items.setYColumn(2);
        items.setZColumn(3);
        items.logY.setSelected(true);
        items.userFilterComboBox.addItem("None");
        items.userFilterComboBox.addItem("f");
        items.userFilterComboBox.setSelectedIndex(1);
        new PlotButtonListener(applet, items, plot).addDataIntoPlot();

        // row 1 is filtered out, row 2 has X NaN, row 3 has log(-1)
        assertEquals(2, kept.size());
        assertArrayEquals(new double[] { 1, 1, 7 }, kept.get(0), 1e-9);
        assertArrayEquals(new double[] { 5, 4, 11 }, kept.get(1), 1e-9);
        assertEquals("log(c)", plot.getYLabel());
    }
}

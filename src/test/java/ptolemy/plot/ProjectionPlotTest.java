/*
 * Runs the whole applet in a frame, loads examples/example.xml and opens the spherical projection
 * by clicking its button. It then drags a selection box around two points on the projection and
 * checks that the same rows are selected both in the projection's details and in the applet's main
 * plot. All of the work runs inside invokeAndWait, on the event thread; an assertion error thrown
 * there comes back wrapped in InvocationTargetException and fails the test.
 */
package ptolemy.plot;

import static org.junit.Assert.*;

import com.tormeren.applets.AppletFrame;
import com.tormeren.applets.PlotVOApplet;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** View › Spherical Projection Plot on examples/example.xml (RA/DEC found by UCD). */
public class ProjectionPlotTest {

    @Test
    public void selectDragSelectsTheRowsDrawnUnderItOnBothPlots() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PlotVOApplet applet = new PlotVOApplet();
            JFrame f = AppletFrame.show(applet, 900, 600);
            try {
                applet.getPlotButtonsInstance().loadSingleVOTable(new FileInputStream("examples/example.xml"));
            } catch (Exception e) {
                // A checked exception cannot leave the Runnable, so it is wrapped in an unchecked
                // one.
                throw new RuntimeException(e);
            }
            // Picks the button by its label among the applet's buttons; get() throws if no button
            // has that label.
            AppletFrame.find(applet.getPlotButtonsInstance(), AbstractButton.class, new java.util.ArrayList<>()).stream()
                    .filter(c -> "Spherical Projection Plot".equals(c.getText())).findFirst().get().doClick();
            ProjectionPlot pp = applet.getProjectionDialog().getProjectionPlot();
            pp.paint(new BufferedImage(pp.getWidth(), pp.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
            // Rows 0 and 1 (Sirius, Canopus) are the two leftmost points of the Sinusoidal map.
            Iterator it = pp.getPlotDetailsSet().getPlotDetails(0).iterator();
            Point2D a = pp.getGalacticCoordinate((PlotPointInfo) it.next());
            Point2D b = pp.getGalacticCoordinate((PlotPointInfo) it.next());
            // The box spans both points' pixels plus a 4-pixel margin on every side; min and max
            // are used because either point may lie further left or higher.
            int x0 = Math.min(pp._xPixel(a.getX()), pp._xPixel(b.getX())) - 4;
            int y0 = Math.min(pp._yPixel(a.getY()), pp._yPixel(b.getY())) - 4;
            int x1 = Math.max(pp._xPixel(a.getX()), pp._xPixel(b.getX())) + 4;
            int y1 = Math.max(pp._yPixel(a.getY()), pp._yPixel(b.getY())) + 4;
            pp.dispatchEvent(new MouseEvent(pp, MouseEvent.MOUSE_PRESSED, 0, 0, x0, y0, 1, false));
            pp.dispatchEvent(new MouseEvent(pp, MouseEvent.MOUSE_DRAGGED, 0, 0, x1, y1, 1, false));
            pp.dispatchEvent(new MouseEvent(pp, MouseEvent.MOUSE_RELEASED, 0, 0, x1, y1, 1, false));
            HashSet rows = new HashSet(Arrays.asList(0, 1));
            assertEquals(rows, pp.getPlotDetailsSet().getPlotDetails(0).getSelectedPoints());
            // The main plot is expected to hold the same selection as the projection.
            assertEquals(rows, applet.plot().getPlotDetailsSet().getPlotDetails(0).getSelectedPoints());
            applet.getProjectionDialog().dispose();
            f.dispose();
        });
    }
}

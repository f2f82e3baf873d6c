package com.tormeren.applets;

import static org.junit.Assert.*;

import com.tormeren.fitscomponents.FitsReaderTest;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.*;
import org.junit.Test;
import ptolemy.plot.PlotDetails;

/** File › Open on a FITS table file: the table is read through DataInterface and plotted like a VOTable. */
public class TableFileLoadTest {

    private static <T> List<T> find(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) found.add(type.cast(c));
        if (c instanceof JMenu) for (Component m : ((JMenu) c).getMenuComponents()) find(m, type, found);
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) find(k, type, found);
        return found;
    }

    @Test
    public void fitsTableOpensAndPlots() throws Exception {
        File file = FitsReaderTest.write(false);
        PlotVOApplet[] applet = new PlotVOApplet[1];
        SwingUtilities.invokeAndWait(() -> {
            applet[0] = new PlotVOApplet();
            applet[0].start();
            JFrame f = new JFrame();
            f.getContentPane().add(applet[0]);
            f.setSize(900, 600);
            f.setVisible(true);
        });
        PlotButtons pb = applet[0].getPlotButtonsInstance();
        JMenuItem open = find(pb, JMenuItem.class, new ArrayList<>()).stream()
                .filter(m -> "Open".equals(m.getText())).findFirst().get();
        AtomicBoolean done = new AtomicBoolean();
        SwingUtilities.invokeLater(() -> { open.doClick(); done.set(true); });
        for (int i = 0; i < 400 && !done.get(); i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                for (JFileChooser fc : find(w, JFileChooser.class, new ArrayList<>()))
                    if (w.isShowing()) SwingUtilities.invokeAndWait(() -> { fc.setSelectedFile(file); fc.approveSelection(); });
        }
        assertTrue(done.get());
        assertEquals(2, find(pb, JComboBox.class, new ArrayList<>()).stream()
                .filter(c -> c.getItemCount() == 2 && "flux".equals(c.getItemAt(0)) && "n".equals(c.getItemAt(1))).count());
        PlotDetails d = applet[0].plot().getPlotDetailsSet().getPlotDetails(0);
        assertEquals(0, d.getXColumn());
        assertEquals(1, d.getYColumn());
    }
}

package com.tormeren.applets;

import static org.junit.Assert.*;

import com.tormeren.fitscomponents.FitsReaderTest;
import java.awt.Component;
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

    @Test
    public void fitsTableOpensAndPlots() throws Exception {
        File file = FitsReaderTest.write(false);
        PlotVOApplet[] applet = new PlotVOApplet[1];
        SwingUtilities.invokeAndWait(() -> {
            applet[0] = new PlotVOApplet();
            AppletFrame.show(applet[0], 900, 600);
        });
        PlotButtons pb = applet[0].getPlotButtonsInstance();
        JMenuItem open = AppletFrame.find(pb, JMenuItem.class, new ArrayList<>()).stream()
                .filter(m -> "Open".equals(m.getText())).findFirst().get();
        AtomicBoolean done = new AtomicBoolean();
        SwingUtilities.invokeLater(() -> { open.doClick(); done.set(true); });
        for (int i = 0; i < 400 && !done.get(); i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                for (JFileChooser fc : AppletFrame.find(w, JFileChooser.class, new ArrayList<>()))
                    if (w.isShowing()) SwingUtilities.invokeAndWait(() -> { fc.setSelectedFile(file); fc.approveSelection(); });
        }
        assertTrue(done.get());
        assertEquals(2, AppletFrame.find(pb, JComboBox.class, new ArrayList<>()).stream()
                .filter(c -> c.getItemCount() == 2 && "flux".equals(c.getItemAt(0)) && "n".equals(c.getItemAt(1))).count());
        PlotDetails d = applet[0].plot().getPlotDetailsSet().getPlotDetails(0);
        assertEquals(0, d.getXColumn());
        assertEquals(1, d.getYColumn());
    }
}

/*
 * Checks Query's expression entry and ComponentDialog. A column table and operator or function
 * choices insert text into the expression at the caret, and the caret listener feeds caret moves
 * back so insertions follow the user's caret. The dialog tests close a modal ComponentDialog from
 * a Swing timer, then check which button it reports and that its contents are told once.
 */
package ptolemy.gui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.Test;

import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;

import ptolemy.plot.PlotColumnTable;

public class QueryTest {

    /** The expression entry wired as PlotFilterDialog/PlotTransformerDialog wire it. */
    @Test
    public void columnsAndOperatorsGoIntoTheExpressionAtTheCaret() {
        Query query = new Query();
        query.setTextWidth(20);
        query.addLine("name", "Enter data subset name", "");
        // A one-element array holds the expression listener so the caret lambda below can refer to
        // it.
        final QueryExpressionListener[] qel = new QueryExpressionListener[1];
        qel[0] = query.addLine("expr", "Enter expression", "", "Expression", true);
        List<String> changed = new ArrayList<>();
        query.addQueryListener(name -> changed.add(name));
        // Every caret move in the query is passed back to the expression listener, which is how a
        // caret placed by the user decides where the next insertion goes.
        query.addQueryCaretListener((name, pos) -> qel[0].setCaretPosition(pos));
        PlotData pd = new PlotData();
        pd.addPlotColumn(new PlotColumn());
        pd.addPlotColumn(new PlotColumn());
        // The table is built with pd's two columns and the expression listener, so selecting a row
        // inserts that column's $n.
        PlotColumnTable table = new PlotColumnTable(pd, qel[0]);

        table.setRowSelectionInterval(1, 1);   // a click on the second column's row
        qel[0].changed("<=", true);
        // "log" is inserted with the caret left inside its parentheses, which is why the next
        // column selected lands there.
        qel[0].changed("log", false);
        table.setRowSelectionInterval(0, 0);   // lands between log's parentheses
        // Row 1 gave $2, then "<=", then "log(", and then row 0 gave $1 inside the parentheses.
        assertEquals("$2<=log($1)", query.getStringValue("expr"));
        assertTrue(changed.contains("expr"));

        // the user puts the caret at the start: the next column goes there
        ((JTextField) query.getComponent(3)).setCaretPosition(0);
        table.setRowSelectionInterval(1, 1);
        // The caret at position 0 makes the second "$2" go in front of the existing text.
        assertEquals("$2$2<=log($1)", query.getStringValue("expr"));

        // set() also notifies the query listener.
        query.set("name", "bright");
        assertEquals("bright", query.getStringValue("name"));
        assertTrue(changed.contains("name"));
    }

    /**
     * Records the button name passed to each windowClosed call, so a test can count how often the
     * dialog told its contents.
     */
    static class Contents extends JPanel implements CloseListener {
        List<String> closes = new ArrayList<>();

        public void windowClosed(Window window, String button) {
            closes.add(button);
        }
    }

    /** Runs a ComponentDialog while the timer closes it: by the Apply button, or by the window decoration. */
    private static ComponentDialog run(Contents contents, boolean byButton) {
        // The ComponentDialog constructor returns only after the dialog closes, so the close is
        // done from this timer, whose events still run while the dialog is up.
        Timer timer = new Timer(300, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof ComponentDialog && w.isShowing()) {
                    if (byButton) {
                        find(w, "Apply").doClick();
                    } else {
                        w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                    }
                }
            }
        });
        timer.start();
        try {
            return new ComponentDialog(null, "Set plot format", contents, new String[] {"Apply", "Cancel"});
        } finally {
            // Stopping the timer in finally keeps it from acting on dialogs opened later.
            timer.stop();
        }
    }

    /**
     * Depth-first search returning the first button with that exact text, or null.
     */
    private static AbstractButton find(Component c, String text) {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
            return (AbstractButton) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                AbstractButton b = find(child, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void componentDialogReturnsOnCloseAndTellsItsContentsOnce() {
        Contents contents = new Contents();
        assertEquals("Apply", run(contents, true).buttonPressed());
        assertEquals(List.of("Apply"), contents.closes);

        contents = new Contents();
        ComponentDialog closed = run(contents, false);
        // Closing from the window decoration reports an empty button name, both from buttonPressed
        // and to the contents, exactly once.
        assertEquals("", closed.buttonPressed());
        assertEquals(List.of(""), contents.closes);
        assertFalse(closed.isShowing());
    }
}

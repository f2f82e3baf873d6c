/*
 * A panel that lays out named text entries one row each, label on the left and field on the right,
 * and looks up each field by name for reads and writes. Each field's document listener passes the
 * entry name to the query listeners on every insertion or removal. For an expression entry, caret
 * moves go to the caret listeners. The returned QueryExpressionListener inserts operators,
 * functions or column terms at a caret position it keeps for itself.
 */
package ptolemy.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * A panel of labelled entries, one a row, each known by a name through which its value is read
 * and set. Query listeners hear the name of each entry whose value changes; an expression entry
 * also reports its caret moves to the caret listeners.
 */
public class Query extends JPanel {

    /**
     * Maps each entry name to its text field. Its size also gives the grid row of the next entry.
     * A repeated name replaces the mapping, so lookups reach only the newest field.
     */
    private HashMap _entries = new HashMap();
    private Vector _listeners = new Vector();
    private Vector _caretListeners = new Vector();
    /**
     * Default is 20 columns. A change affects only fields created after it.
     */
    private int _width = 20;

    public Query() {
        setLayout(new GridBagLayout());
    }

    /** Width, in columns, of the text entries added afterwards. */
    public void setTextWidth(int width) {
        _width = width;
    }

    public void addLine(String name, String label, String defaultValue) {
        addLine(name, label, defaultValue, null);
    }

    public void addLine(String name, String label, String defaultValue, String toolTip) {
        _addLine(name, label, defaultValue, toolTip);
    }

    /**
     * Add a text entry; when expression is true, also report its caret moves and return the
     * listener that inserts text into it at the caret.
     */
    public QueryExpressionListener addLine(final String name, String label, String defaultValue,
                                           String toolTip, boolean expression) {
        final JTextField field = _addLine(name, label, defaultValue, toolTip);
        if (!expression) {
            return null;
        }
        field.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent e) {
                for (int i = 0; i < _caretListeners.size(); i++) {
                    ((QueryExpressionCaretListener) _caretListeners.get(i)).changed(name, e.getDot());
                }
            }
        });
        return new QueryExpressionListener() {
            // Keeps its own caret, starting at the end of the default text. It moves only through
            // setCaretPosition or after its own inserts, not with the field's caret.
            private int _caret = field.getText().length();

            public void setCaretPosition(int position) {
                _caret = position;
            }

            public void changed(String text) {
                insert(text, text.length());
            }

            public void changed(String text, boolean isOperator) {
                if (isOperator) {
                    // For a function such as "sin", "sin()" is inserted with offset 4, so from
                    // caret 0 the caret ends at 4, between the parentheses.
                    insert(text, text.length());
                } else {
                    // the caret goes between the parentheses, ready for the argument
                    insert(text + "()", text.length() + 1);
                }
            }

            private void insert(String text, int caretOffset) {
                // Clamps to the current length in case the text shrank. A stored caret of 10 on
                // "abc" inserts at 3.
                int at = Math.min(_caret, field.getText().length());
                try {
                    field.getDocument().insertString(at, text, null);
                } catch (BadLocationException e) {
                    // A negative stored caret makes insertString throw, and the insert is dropped
                    // with the caret left as it was.
                    return;
                }
                // Inserting "$3" at 3 moves the caret to 5, just after the new text.
                _caret = at + caretOffset;
                field.requestFocusInWindow();
                field.setCaretPosition(_caret);
            }
        };
    }

    public void addQueryListener(QueryListener listener) {
        _listeners.add(listener);
    }

    public void addQueryCaretListener(QueryExpressionCaretListener listener) {
        _caretListeners.add(listener);
    }

    public String getStringValue(String name) {
        // An unknown name gives a null from the map and so a NullPointerException; set behaves the
        // same way.
        return ((JTextField) _entries.get(name)).getText();
    }

    /**
     * Setting text fires the document listener, so query listeners may hear this name twice, once
     * for the removal and once for the insertion.
     */
    public void set(String name, String value) {
        ((JTextField) _entries.get(name)).setText(value);
    }

    private JTextField _addLine(final String name, String label, String defaultValue,
                                String toolTip) {
        JLabel jLabel = new JLabel(label + ": ");
        JTextField field = new JTextField(defaultValue, _width);
        field.setToolTipText(toolTip);
        jLabel.setToolTipText(toolTip);
        GridBagConstraints c = new GridBagConstraints();
        // Rows count up from 0, so the first entry is row 0 and the third is row 2.
        c.gridy = _entries.size();
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.EAST;
        add(jLabel, c);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        // Only the field column takes extra width when the panel grows.
        c.weightx = 1;
        add(field, c);
        _entries.put(name, field);
        field.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                _notify(name);
            }

            public void removeUpdate(DocumentEvent e) {
                _notify(name);
            }

            // Attribute changes carry no text change, so they are not reported.
            public void changedUpdate(DocumentEvent e) {
            }
        });
        return field;
    }

    /**
     * Listeners are told in the order they were added.
     */
    private void _notify(String name) {
        for (int i = 0; i < _listeners.size(); i++) {
            ((QueryListener) _listeners.get(i)).changed(name);
        }
    }
}

package ptolemy.gui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * A modal dialog that shows a component above a row of buttons. The constructor returns once
 * the dialog is closed, by a button or by the window decoration; buttonPressed() then names the
 * button ("" for the decoration). Contents that are a CloseListener are told once.
 */
public class ComponentDialog extends JDialog {

    private Component _contents;
    private String _buttonPressed = "";
    private boolean _doneHandleClosing = false;

    public ComponentDialog(Frame owner, String title, Component contents, String[] buttons) {
        super(owner, title, true);
        _contents = contents;
        final JOptionPane pane = new JOptionPane(contents, JOptionPane.QUESTION_MESSAGE,
                JOptionPane.YES_NO_CANCEL_OPTION, null, buttons, buttons[0]);
        pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (isVisible() && e.getNewValue() instanceof String) {
                    _buttonPressed = (String) e.getNewValue();
                    dispose();
                    _handleClosing();
                }
            }
        });
        getContentPane().add(pane);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                _handleClosing();
            }
        });
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    /** The label of the button that closed the dialog, or "" if none did. */
    public String buttonPressed() {
        return _buttonPressed;
    }

    private void _handleClosing() {
        if (_contents instanceof CloseListener && !_doneHandleClosing) {
            _doneHandleClosing = true;
            ((CloseListener) _contents).windowClosed(this, _buttonPressed);
        }
    }
}

package com.tormeren.applets;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Combobox cell renderer with tool tip text.
 * This class is overidden to display tool tip for each element of the combo box.
 */
public class ComboRenderer extends DefaultListCellRenderer implements ListCellRenderer<Object> {

    public ComboRenderer() {
        super();
    }

    /**
     * value is cast to String, so the list may hold only Strings or null; any other type throws
     * ClassCastException.
     */
    public Component getListCellRendererComponent(
            JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {

        Component item = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        //if the Component is a JComponent, set it's tooltiptext to the value
        if (item instanceof JComponent) {
            ((JComponent) item).setToolTipText((String) value);
        }

        //if the item is selected, also set the JList's tooltiptext to it
        if (isSelected) {
            // The list's own tooltip follows the selected entry and changes as the selection
            // moves.
            list.setToolTipText((String) value);
        }
        return item;
    }
}

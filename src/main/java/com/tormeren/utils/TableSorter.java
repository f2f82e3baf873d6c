package com.tormeren.utils;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Shows another table model (e.g. the registered PLASTIC applications). No sorting column is set
 * on it, so its rows are the model's rows in the model's order; the model's changes (rows added
 * or removed while applications register and unregister) are passed on to the table.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {
    private TableModel _model;

    public TableSorter(TableModel model) {
        _model = model;
        _model.addTableModelListener(this);
    }

    public int getRowCount() {
        return _model.getRowCount();
    }

    public int getColumnCount() {
        return _model.getColumnCount();
    }

    public String getColumnName(int column) {
        return _model.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return _model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        return _model.getValueAt(row, column);
    }

    public void tableChanged(TableModelEvent e) {
        fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
    }
}

package ptolemy.plot;

import com.tormeren.votable.PlotData;
import com.tormeren.votable.PlotFilter;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;

import ptolemy.gui.QueryExpressionListener;

/**
 * This class extends JTable to provide a table that displays PlotFilters in VOPlot. 
 */
public class PlotFilterTable extends JTable {

    /** Names of the table columns */
    private static final String[] filtersNames = { "Data Subset and Name",
            "Condition"
    };
    
    /** Index of current row */
    private int _rowIndex = 0;
    
    /** the column index in which expression is stored */
    private final int _filterIndex = 1;
    
    /**
     * Stays false while the constructor fills the table, so selection events during construction
     * are ignored.
     */
    private boolean _processListener = false;
    
    private QueryExpressionListener _expressionListener;

    /**
     * Constructor
     * @param pd PlotData object
     * @param qel listener that receives the expression of a clicked row
     */
    public PlotFilterTable(PlotData pd, QueryExpressionListener qel) {
        for (int i = 0; i < filtersNames.length; i++) {
            ((DefaultTableModel) getModel()).addColumn(filtersNames[i]);
        }
        
        Vector rows = new Vector();
        
        for ( int i = 0; i < pd.getNumOfFilters(); i++ ) {
            Vector row = new Vector();
            
            PlotFilter pf = pd.getPlotFilter(i);
            // Filters without an expression are skipped, so table rows need not line up with
            // filter indices.
            if (  pf.getExpression() == null ||
                    pf.getExpression().trim().equals("") ) {
                // no conditional filter
                continue;
            }            
            row.add(pf.getName());
            row.add(pf.getExpression());
            rows.add(row);
            ((DefaultTableModel) getModel()).addRow(row);
        } //for
        
        setRowSelectionAllowed(false);
        setColumnSelectionAllowed(false);
        _expressionListener = qel;
        clearSelection();
        _processListener = true;
    }

    
    /**
     * A click on a row sends that row's condition to the expression listener.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (!_processListener) return;
        int   row = getSelectedRow();
        if (row >= 0) {
            // Column _filterIndex holds the expression, not a column name.
            String columnName = (String) getValueAt(row,_filterIndex);
            // Wraps the condition so it joins an expression as one term; e.g. $1 > 10 becomes ($1
            // > 10).
            String expr = "(" +columnName+ ")";
            
            _expressionListener.changed(expr);
            // Clearing lets the same row be clicked again. The event this fires finds no selected
            // row, so nothing is sent.
            clearSelection();
        }
    }

} //PlotFilterTable

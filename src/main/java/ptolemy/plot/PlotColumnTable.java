package ptolemy.plot;

import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;

import ptolemy.gui.QueryExpressionListener;

/**
 * Read-only table listing a PlotData's columns as id, name, UCD and expression. Clicking a row
 * sends that row's column id to the expression listener.
 */
public class PlotColumnTable extends JTable{

	/**
	 * PlotColumnTable class to display the list of columns in the table.
	 */
	
	private static final String[] columnNames = {"Column Id","Column Name","UCD","Expression"};
	/** row counter for the table*/
	private int _rowIndex = 0;
	
	/**String representing the original colums.*/
	private static final String ORIGINAL_COLS_IN_VOTABLE = "Original";
	
	/**Column no. of the table where the column id will be present. */
	private final int _columnIndex = 0;

	/**Whether or not to process listener*/
	private boolean _processListener = false;
	
	/**A listener notified with the column id of the selected column.*/
	private QueryExpressionListener _expressionListener;

	/**PlotColumnTable constructor -- PlotColumnTable used to display the 
	 * list of columns present inside a table. Selecting a column passes
	 * its column id to the expression listener.
	 */
	public PlotColumnTable(PlotData copyPlotData, QueryExpressionListener expressionListener){
		
		for(int count = 0; count < columnNames.length; count++) {
			((DefaultTableModel) this.getModel()).addColumn(columnNames[count]);
		}
		Vector temp = new Vector();
		//Loops through the list of columns obtained from the PlotData object
		for(int index = 0; index < copyPlotData.getNumOfPlotColumns(); index++) {
			Vector tempVec = new Vector();
			//Column id is the 1-based position of the column.
			tempVec.add("$"+(index+1));
			PlotColumn tempPlotColumn = copyPlotData.getPlotColumn(index);
			tempVec.add(tempPlotColumn.getName());
			tempVec.add(tempPlotColumn.getUCD());
			String expression = tempPlotColumn.getExpression();
			// A null or blank expression marks a column taken directly from the VOTable, shown as
			// "Original".
			if(null==expression || expression.trim().length()<=0) {
				expression = ORIGINAL_COLS_IN_VOTABLE;
			}
			tempVec.add(expression);
			temp.add(tempVec);
			((DefaultTableModel) this.getModel()).addRow(tempVec);
		}
		
		
		//Turns off row and column selection modes.
		this.setRowSelectionAllowed(false);
		this.setColumnSelectionAllowed(false);
		
		_expressionListener = expressionListener;
		// Runs while _processListener is still false, so setting up the table never notifies the
		// listener.
		this.clearSelection();
		//process listener flag is set
		_processListener = true;
	}
	
	/**
	 * Overrides JTable's selection callback.
	 */
	public void valueChanged(ListSelectionEvent e) {
		//the event is not processed while the process listener flag is false
		if(!_processListener) return;
		int row = getSelectedRow();
		if(row >= 0) {
			// Column 0 holds ids like "$3" for the third row, and that text is what the listener
			// receives.
			String columnName = (String)this.getValueAt(row, _columnIndex);
			//notify registered listener of selected column.
			_expressionListener.changed(columnName);
			//clear the selection once notified.
			this.clearSelection();
		}
	}
}

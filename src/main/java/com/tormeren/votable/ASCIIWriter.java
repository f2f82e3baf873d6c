package com.tormeren.votable;

import com.tormeren.utils.JVTUtil;
import com.tormeren.utils.RA_DEC_Converter;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

/**
 * A class to write VOTable into Ascii format
 */
public class ASCIIWriter{

	/**
	 * the VOTable Id ( not the Url ) of the VOTable
	 */
	private int voTableId = -1;
	
	/**
	 *resource id of the resource, where the table resides within VOtable, to be selected
	 */
	private int resourceId = -1;
	
	/**
	 * the Table Id of the VOTable
	 */
	private int tableId = -1;
	
	/**
	 * the plot data to be written
	 */
	private PlotData _plotData;
	
	
	
	
	/**
	 *  Maximum number of rows to write, -1 for all rows.
	 */
	private int _noOfRows = -1;
	
	
	/**
	 * Both are public non-final statics, so changing them alters every writer.
	 */
	public static String _EMPTY_DATA = "";
	public static String _SAPERATOR = ",";

	/**
	 * This is set to 1 when a row limit cut the output. Nothing here resets it.
	 */
	int _truncateFlag = 0;
	
	/**
	 * Creates a ASCIIWriter object
	 * Writes all the table data
	 * 
	 * @param votableId
	 * 	the id of the VOTable which is to be written in ASCII format
	 * @param resourceId 
	 * @param tableId
	 * 	the id of the table to be written in ASCII format
	 */
	public ASCIIWriter(int votableId, int resourceId, int tableId){
		this.voTableId = votableId;
		this.resourceId = resourceId;
		this.tableId = tableId;
		// Data is looked up once, by the three ids, when the writer is built.
		_plotData = DataInterface.getPlotData(voTableId, this.resourceId, this.tableId);
		_noOfRows = -1;
	}

	/**
	 * Creates a ASCIIWriter
	 * Writes the table data depending upon the id for the 'n' number of rows
	 * 
	 * @param votableId
	 * 	the id of the VOTable which is to be written in ASCII format
	 * @param resourceId
	 * @param tableId
	 * 	the id of the table to be written in ASCII format 
	 * @param noOfRows
	 * 	number of rows to be written
	 */
	public ASCIIWriter(int votableId, int resourceId, int tableId, int noOfRows){
		this.voTableId = votableId;
		this.resourceId = resourceId;
		this.tableId = tableId;
		_plotData = DataInterface.getPlotData(voTableId, this.resourceId, this.tableId);
		_noOfRows = noOfRows;
	}
	

	/**
	 * Writes the table data into ASCII format
 	 *
	 * @param os
	 * 	the output stream on which to write the data in the ASCII format
	 * @param filterIndex	
	 *   if filters need to be applied 
	 */
	public void getDataInASCIIFormat(OutputStream os, int filterIndex) {
		// The stream os is wrapped but not closed here.
		PrintStream psPrintStream = new PrintStream (os);
		writeData(psPrintStream, null, filterIndex);
	}

	/**
	 * Writes the selected data into the ASCII format when 'Selected Data' option is 
	 * selected in the Plotframe. 
	 *
	 * @param selectedRows
	 *  Rows selected for being written
	 * @param os the 
	 *  output stream on which to write the data in the ASCII format
	 * @param filterIndex	
	 *   if filters need to be applied 
	 */
	public void getSelectedDataInASCIIFormat(OutputStream os, ArrayList selectedRows, int filterIndex){ 
		PrintStream ps = new PrintStream (os);
		writeData(ps, selectedRows, filterIndex);
	}

	/**
	 * This function writes the data to the ASCII format on the console or the Output stream
	 *
	 * @param  ps,  Print Stream 
	 * @param  arrSelectedRows, selected rows
	 * @param filterIndex	
	 *   if filters need to be applied
	 */

	private void writeData(PrintStream ps, ArrayList arrSelectedRows, int filterIndex){ 

		PlotFilter plotFilter = null;
		int noOfRows = _plotData.getNumOfRows();	
		int noOfColumns = _plotData.getNumOfPlotColumns();
		int noOfDisplayColumns = _plotData.getNumOfDataDisplayColumns(); 
		int noOfFilters = _plotData.getNumOfFilters();
		
		int totalNoOfCols = noOfColumns + noOfDisplayColumns +noOfFilters;
		int i, row;

		String colName[] = DataInterface.getNumericColumnNames(voTableId, resourceId, tableId);
		
		// A filterIndex of -1 means no filter. Any other value selects a filter from the plot
		// data.
		if (filterIndex == -1)		// if no filter is applied
			plotFilter = null;
		else
			plotFilter = _plotData.getPlotFilter(filterIndex);
		
		// The header lists numeric column names, then display column names, then filter names. The
		// last name of a group takes a separator only when a later group follows. Index i carries
		// over from each loop into the single print after it.
		for (i=0; i<colName.length-1; i++) {
			ps.print(format(colName[i])+_SAPERATOR);
		}
		// An empty name array makes colName[0] throw. The exception is caught so the header goes
		// on with the other groups.
		try{
			if(_plotData.getNumOfDataDisplayColumns() <= 0 &&
					_plotData.getNumOfFilters() <= 0){
				ps.print(format(colName[i]));
			}
			else{
				ps.print(format(colName[i])+_SAPERATOR);		
			}
		}
		catch(ArrayIndexOutOfBoundsException exception){
		}
		catch(NullPointerException exception){
		}
		for (i=0; i < _plotData.getNumOfDataDisplayColumns()-1; i++) {
			ps.print(format(_plotData.getDataDisplayColumn(i)._name)+_SAPERATOR);
		}
		if(_plotData.getNumOfDataDisplayColumns() > 0 && _plotData.getNumOfFilters() > 0){
			ps.print(format(_plotData.getDataDisplayColumn(i)._name)+_SAPERATOR);	
		}
		else if(_plotData.getNumOfDataDisplayColumns() > 0){
			try{
				ps.print(format(_plotData.getDataDisplayColumn(i)._name));	
			}
			catch(NullPointerException exception){
			}
		}	

		for (i=0; i< _plotData.getNumOfFilters()-1; i++) { 

			ps.print(format(_plotData.getPlotFilter(i)._name) +_SAPERATOR);
		}
		if(_plotData.getNumOfFilters() > 0){
			ps.print(format(_plotData.getPlotFilter(i)._name));	
		}

		ps.print("\n");

		if (arrSelectedRows == null) {

			// if all the data from the votable table is sent to print
			if ( _noOfRows != -1 && _noOfRows < noOfRows) {
				noOfRows = _noOfRows;
				_truncateFlag = 1;
			}
			for (row=0; row < noOfRows; row++) {

				// before writing the row to ascii file check if the filter 
				// exists whether to write the row(based on filter) or 
				// to skip the row.
				if (filterIndex != -1 && !plotFilter.getData(row)) { 
					// Filter exists and rejects this row,
					// so no need to process the row any further.
					continue;
				}

				PlotColumn column;
				DataDisplayColumn displayColumn;
				PlotFilter filterColumn;

				// Cells are filled in header order: plot columns, then display columns, then
				// filter flags. A null value becomes _EMPTY_DATA.
				String[] rowStr = new String[totalNoOfCols];
				int colCount = 0;
				for (i=0; i<noOfColumns; i++) {
					column = _plotData.getPlotColumn(i);
					if (column != null) {
						// for getting the data of columns having blank data
						if(column.getData(row) == null) { 
							rowStr[colCount++] = _EMPTY_DATA;
							continue;
						}
						int dataType = column.getDatatypeIntegerFormat();					
						//get the data in its internal format (JVT format)
						Double d = column.getData(row);
						//add the formatted data to the row.
						if(RA_DEC_Converter.isRA(column.getUCD())){
							// Columns whose UCD marks RA or DEC are written as space-separated
							// sexagesimal text, not decimal degrees. Other values go back to their
							// original datatype.
							rowStr[colCount++] = RA_DEC_Converter.convert(d.doubleValue(), true);
						}
						else if(RA_DEC_Converter.isDEC(column.getUCD())){
							rowStr[colCount++] = RA_DEC_Converter.convert(d.doubleValue(), false);
						}
						else{
							rowStr[colCount++]=JVTUtil.getInOriginalFormat(d, dataType);
						}
					}
				}
				for(i=0; i<noOfDisplayColumns; i++){
					displayColumn = _plotData.getDataDisplayColumn(i);
					if (displayColumn != null) {
						if(displayColumn.getData(row) == null ){
							rowStr[colCount++] = _EMPTY_DATA;
							continue;
						}
						rowStr[colCount++] = displayColumn.getData(row);

					}
				}
				for(i=0; i<noOfFilters; i++){
					filterColumn = _plotData.getPlotFilter(i);
					if (filterColumn != null) {
						// Filter membership is written as "1" or "0".
						if (filterColumn.getData(row)) {
							rowStr[colCount++] = "1";	
						} else {
							rowStr[colCount++] = "0";	
						}	
					}
				}

				// The last cell ends the line with "\n" instead of a separator.
				for (i=0; i<totalNoOfCols-1; i++) {

					ps.print(format(rowStr[i]) +_SAPERATOR);
				}
				ps.print(format(rowStr[i])+"\n");
			}
		} 
		else {	
			// end if "if (arrSelectedRows == null)" //
			int noOfRowsOfSelectedData = arrSelectedRows.size();

			// for case in which only selected data is to be written
			if (_noOfRows != -1 && _noOfRows < noOfRowsOfSelectedData) {
				noOfRowsOfSelectedData = _noOfRows;
				_truncateFlag = 1;
			}

			// Entries of arrSelectedRows are Integer row indices. The limit counts list entries,
			// and each entry is checked against the filter by its row index.
			for (row=0; row < noOfRowsOfSelectedData; row++) {

				// before writing the row to ascii file check if the filter exists whether
				// to write the row(based on filter) or to skip the row.
				if (filterIndex != -1 && !plotFilter.getData(((Integer)(arrSelectedRows.get(row))).intValue())) {// Filter exists and rejects this row,
					// so no need to process the row any further.
					continue; 
				}

				// initializing variables req for calling functions 
				int rowId;
				PlotColumn column;
				DataDisplayColumn displayColumn;
				PlotFilter filterColumn; 

				// Object at this index gives the Integer which points to selected row.
				rowId = ((Integer)(arrSelectedRows.get(row))).intValue();
				String[] rowStr = new String[totalNoOfCols];
				int colCount = 0;
				for (i=0; i<noOfColumns;i++) {
					column =_plotData.getPlotColumn(i);
					if(column != null){
						// for getting the data of columns having blank data
						if (column.getData(rowId) == null) {
							rowStr[colCount++] = _EMPTY_DATA;
							continue;
						}
						int dataType = column.getDatatypeIntegerFormat();
						//get the data in its internal format (JVT format)
						Double d = column.getData(rowId);
						if(RA_DEC_Converter.isRA(column.getUCD())){
							rowStr[colCount++] = RA_DEC_Converter.convert(d.doubleValue(), true);
						}
						else if(RA_DEC_Converter.isDEC(column.getUCD())){
							rowStr[colCount++] = RA_DEC_Converter.convert(d.doubleValue(), false);
						}
						else{
							rowStr[colCount++]=JVTUtil.getInOriginalFormat(d, dataType);

						}
					}
				}
				for(i=0; i<noOfDisplayColumns; i++){
					displayColumn = _plotData.getDataDisplayColumn(i);
					if (displayColumn != null) {
						if(displayColumn.getData(rowId) == null){	
							rowStr[colCount++] = _EMPTY_DATA;
							continue;
						}
						rowStr[colCount++] = displayColumn.getData(rowId);	

					}
				}
				for(i=0;i<noOfFilters;i++){
					filterColumn = _plotData.getPlotFilter(i);
					if (filterColumn != null) {
						if (filterColumn.getData(rowId)) {
							rowStr[colCount++] = "1";	
						} else{
							rowStr[colCount++] = "0";	
						}	
					}
					
				}
				for (i=0; i<totalNoOfCols-1; i++) {

					ps.print(format(rowStr[i])+_SAPERATOR);
				}
				ps.print(format(rowStr[i])+"\n");
			}

			// end if "if (arrSelectedRows == null) ... else ..." //
		}
	}


	/**
	 * Fields are quoted the CSV way: each '"' is doubled and the whole field is wrapped, so a"b,c
	 * becomes "a""b,c". A comma alone only wraps the field, and null comes back as null.
	 */
	private static String format(String str) {
		if (null != str) {
			if (str.indexOf('"') != -1) {	// if quote exists
				// append one more quote at the quote position and enclose the
				// string within quotes
				String fstr = str;
				int pos = 0;
				do {
					pos = fstr.indexOf('"', pos);
					if (pos == -1){			// done with all quotes
						fstr = "\"" + fstr + "\"";
						break;
					}
					fstr = fstr.substring(0,pos) + "\"" + fstr.substring(pos);
					// This steps past both the original quote and the inserted one, so neither is
					// doubled again. The loop ends only through the break.
					pos += 2;				// skip the quote just appended
				} while( pos > 0);
				return fstr;
			} else if (str.indexOf(',') != -1) {	// else if comma exists
				// enclose the string with in quotes
				return "\"" + str + "\"";
			} else	// else return the string as it is
				return str;
		}
	    else{
	    	return null;
	    }
	}

	public static void main(String[] args) {
		
	}
}

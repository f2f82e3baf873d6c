package com.tormeren.votable;

import bravirix.voplot3d.plot.InternalDataAccess;

import com.tormeren.applets.PlotDataIndex;
import com.tormeren.utils.JVTUtil;
import com.tormeren.utils.RA_DEC_Converter;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import voi.vowrite.VOTableField;
import voi.vowrite.VOTableStreamWriter;

/**
 * <code>{@link com.tormeren.votable.VOTableWriter}</code> provides the functionality
 * to write a VOTABLE in the stream out
 */
public class VOTableWriter {
	private VOTable _votable = null;
	private VOTableResource _votableResource = null;
	private VOTableTable _votableTable = null;
	VOTableStreamWriter _vos = null;
	/**
	 * -1 means no row limit; any other value caps the rows each table writes.
	 */
	private int _noOfRows = -1;
	/**
	 * Set to 1 by writeData when a table is cut to _noOfRows, and never cleared, so a note is
	 * appended after the VOTable is closed.
	 */
	int _truncateFlag = 0;
       //variables used to collect selected ids in the selection case for the entire votable
       int _voIndex = -1;
       /**
        * Keys are PlotDataIndex(votable, resource, table); values are HashSets of Integer row ids.
        * Only writeResource reads it.
        */
       private HashMap selectionMapForEntireVOTable; 
	
	/**
	 * Constructor declaration with VOTable Index.
	 * @param votableIndex VOTable Index
	 */

	public VOTableWriter(int votableIndex){
		// Resource and table stay null, so writeMetaData writes every resource and table of this
		// VOTable.
		_votable = DataInterface.getVOTable(votableIndex);
               this.selectionMapForEntireVOTable = null;
               // Only the single-index constructors set this; it is the first part of the
               // selection map key, which only the all-resources path uses.
               this._voIndex= votableIndex;
	}

	/**
	 * Constructor declaration with VOTable Index and number of Rows to be 
	 * written to the storage.
	 * @param votableIndex VOTable Index 
	 * @param noOfRows number of Rows to be written to the storage.
	 */

	public VOTableWriter(int votableIndex, int noOfRows){
		this(votableIndex);
		_noOfRows = noOfRows;
	}
            //Sets the map containing selected ids information for all possible values of 
            //votable index, resource index and table index if selections exist for the entire votable         
        public void setSelectionMap (HashMap selectionMapForEntireVOTable){
            this.selectionMapForEntireVOTable = selectionMapForEntireVOTable;
        }

	/**
	 * Constructor declaration with VOTable Index, Resource Index and VOTable
	 * Table index.
	 * @param votableIndex VOTable Index
	 * @param resourceIndex Resource Index
	 * @param votableTableIndex VOTable Table index
	 */

	public VOTableWriter(int votableIndex, int resourceIndex, int votableTableIndex){

		_votable = DataInterface.getVOTable(votableIndex);
		_votableResource = _votable.getVOTableResource(resourceIndex);
		// constructFields adds fields to the object returned by clone(), not to the table fetched
		// from the resource.
		_votableTable = (VOTableTable) _votableResource.getVOTableTable(
                                           votableTableIndex).clone();
	}

	/**
	 * Constructor declaration with VOTable Index, Resource Index, VOTable
	 * Table index and number of Rows to be written to the storage.
	 * @param votableIndex VOTable Index
	 * @param resourceIndex Resource Index
	 * @param votableTableIndex VOTable Table index
	 * @param noOfRows number of Rows to be written to the storage.
	 */

	public VOTableWriter(int votableIndex, int resourceIndex, int votableTableIndex, int noOfRows){
		this(votableIndex, resourceIndex, votableTableIndex);
		_noOfRows = noOfRows;
	}

	/**
	 * Writes the table that a plot window shows; noOfRows -1 means all rows.
	 */
	public VOTableWriter(InternalDataAccess ida, int noOfRows){
		_votable = ida.getVOTable();
		_votableResource = ida.getResource();
		_votableTable = (VOTableTable) ida.getTable().clone();
		_noOfRows = noOfRows;
	}

	/**
	 * The method to get the data in the VOTable format.
	 * @param ostream OutputStream to write data in the VOTable 
	 * format.
	 * @param plotFilterIndex PlotFilter Index of the filter to be
	 * applied.
	 */

	public void getDataInVOTableFormat(OutputStream ostream,int plotFilterIndex){
		PrintStream printstream = new PrintStream(ostream);

		_vos = new VOTableStreamWriter(printstream);

		writeMetaData(null, plotFilterIndex);

		// Checked after writeMetaData has ended the VOTable, so the note follows the closing
		// element.
		if(_truncateFlag == 1){
			printstream.print(new String("<!--Rows in each table truncated to " + 
						_noOfRows + " rows -->"));
                                                            
		}
	}

	/**
	 * The method to get the selected data in the VOTable format.
	 * @param ostream OutputStream to write data in the VOTable 
	 * format.
	 * @param selectedIndices The list of IDs of the rows containing
	 * selected data.
	 * @param plotFilterIndex PlotFilter Index of the filter to be
	 * applied.
	 */

	public void getSelectedDataInVOTableFormat(OutputStream ostream, 
			ArrayList selectedIndices,int plotFilterIndex){

		// Writers built from a VOTable index alone have neither, and write nothing here; their
		// selections go through setSelectionMap instead.
		if((_votableResource == null) && (_votableTable==null))
			return;

		PrintStream printstream = new PrintStream(ostream);

		_vos = new VOTableStreamWriter(printstream);

		writeMetaData(selectedIndices, plotFilterIndex);

		if(_truncateFlag == 1){
			printstream.print(new String("<!--Result truncated to " + 
						_noOfRows + " rows -->"));
		}
	}

	/**
	 * The method to write the metadata of the VOTable.
	 * @param selectedIndices The list of IDs of the rows containing
	 * selected data.
	 * @param plotFilterIndex PlotFilter Index of the filter to be
	 * applied.
	 */

	public void writeMetaData(ArrayList selectedIndices, int plotFilterIndex){ 
		
		// Open and end calls must nest: VOTable, resource, table, then end in reverse.
		_vos.writeVOTable(_votable);

		if((_votableResource != null) || (_votableTable != null)){
			_vos.writeResource(_votableResource);

			// Fields are built before writeTable so they are on the table when it is written.
			constructFields(_votableTable);
			_vos.writeTable(_votableTable);
			writeData(_votableTable, selectedIndices, plotFilterIndex);
			_vos.endTable();
			_vos.endResource();
			_vos.endVOTable();
		}
		else{

			// Each resource gets its own index, which is part of the selection map key.
			for(int i = 0; i < _votable.getVOTableResourceCount(); i++){
				writeResource(_votable.getVOTableResource(i), i, plotFilterIndex);
			}
			_vos.endVOTable();

		}
	}


	private void writeResource(VOTableResource voResource, int resourceIndex,
                                    int plotFilterIndex){
		_vos.writeResource(voResource);

		for(int i = 0; i < voResource.getVOTableTableCount(); i++){
			// Clone each table so the fields added below go on the copy.
			VOTableTable voTable = (VOTableTable) voResource.getVOTableTable(i).clone();
			constructFields(voTable);
			_vos.writeTable(voTable);
                        
                        if(selectionMapForEntireVOTable==null){
                            writeData(voTable, null, plotFilterIndex);                            
                        }
                        else{                          
                            HashSet selectedRowsInVOT = 
                                    (HashSet)this.selectionMapForEntireVOTable.get
                                    (new PlotDataIndex(this._voIndex, 
                                            resourceIndex, i));
                            
                            // No entry for this table means it has no selection, so every row is
                            // written.
                            if(selectedRowsInVOT==null){
                                //no selections present 
                                writeData(voTable, null, plotFilterIndex);
                            }
                            else{
                               // HashSet iteration order is undefined, so selected rows are
                               // written in set order, not table order.
                               writeData(voTable, 
                                       new ArrayList(selectedRowsInVOT), 
                                       plotFilterIndex); 
                            }                            
                        }
			_vos.endTable();
		}
		_vos.endResource();
	}

	/**
	 * Method to construct fields in the VOTable.
	 * @param votable - VOTable.
	 */

	public void constructFields(VOTableTable votable){
		VOTableField voTablefield = null;

		PlotData plotdata = votable.getPlotData();

		PlotColumn plotColumn = null;

		DataDisplayColumn datadisplayColumn = null;

		PlotFilter plotFilter = null;

		int plotColumnCount = plotdata.getNumOfPlotColumns();

		for(int i=0; i < plotColumnCount; i++){
			plotColumn = plotdata.getPlotColumn(i);
			plotColumn.getUCD();
			if(plotColumn != null){

				voTablefield = new VOTableField();

				voTablefield.setDataType(plotColumn.getDatatype());
				voTablefield.setName(plotColumn.getName());
				voTablefield.setUnit(plotColumn.getUnit());
				voTablefield.setUcd(plotColumn.getUCD());
				voTablefield.setId(plotColumn.getID());
				voTablefield.setPrecision(plotColumn.getPrecision());
				voTablefield.setWidth(plotColumn.getWidth());
				voTablefield.setRef(plotColumn.getRef());
				voTablefield.setType(plotColumn.getType());
				voTablefield.setArraySize(plotColumn.getArraySize());

				votable.addField(voTablefield);
				//If the column added is not user created & 
				//incoming RA or Dec value not in the unit "deg"
				//Send that in char type

				if(!plotColumn.isUserCreated() && 
                                            ((RA_DEC_Converter.isRA(plotColumn.getUCD()) && !"deg".equals(plotColumn.getUnit())) 
						||(RA_DEC_Converter.isDEC(plotColumn.getUCD()) && !"deg".equals(plotColumn.getUnit())))){										
					
                                    if(null!=voTablefield)
                                        voTablefield.setDataType("char");
				}
				}
		}

		int dataDisplayColumnCount = plotdata.getNumOfDataDisplayColumns();

		for(int i=0; i < dataDisplayColumnCount; i++){

			datadisplayColumn = plotdata.getDataDisplayColumn(i);
			if(datadisplayColumn != null){
				voTablefield = new VOTableField();

				voTablefield.setDataType(datadisplayColumn.getDatatype());
				voTablefield.setName(datadisplayColumn.getName());
				voTablefield.setUnit(datadisplayColumn.getUnit());
				voTablefield.setUcd(datadisplayColumn.getUCD());
				voTablefield.setId(datadisplayColumn.getID());
				voTablefield.setPrecision(datadisplayColumn.getPrecision());
				voTablefield.setWidth(datadisplayColumn.getWidth());
				voTablefield.setRef(datadisplayColumn.getRef());
				voTablefield.setType(datadisplayColumn.getType());
				voTablefield.setArraySize(datadisplayColumn.getArraySize());
				votable.addField(voTablefield);
			}
			}

		int plotFilterCount = plotdata.getNumOfFilters();

		for(int i=0; i < plotFilterCount; i++ ){

			voTablefield = new VOTableField();
			plotFilter = plotdata.getPlotFilter(i);
			if(plotFilter != null){
				voTablefield.setDataType(plotFilter.getDatatype());
				voTablefield.setName(plotFilter.getName());
				voTablefield.setUnit(plotFilter.getUnit());
				voTablefield.setUcd(plotFilter.getUCD());
				// The filter expression goes into the field's type attribute.
				voTablefield.setType(plotFilter.getExpression());
				voTablefield.setId(plotFilter.getID());
				voTablefield.setPrecision(plotFilter.getPrecision());
				voTablefield.setWidth(plotFilter.getWidth());
				voTablefield.setRef(plotFilter.getRef());
				voTablefield.setArraySize(plotFilter.getArraySize());
				// Each filter becomes a column whose values are "1" or "0".
				votable.addField(voTablefield);	
			}
			}
		}

	/**Method to write the data into the VOTable.
	 * @param votable VOTable
	 * @param storedIndices Stored indices of the rows to be written
	 * into the Stream.
	 * @param plotFilterIndex Filter Index of the filter to be applied
	 * to the data.
	 */


	public void writeData(VOTableTable votable, ArrayList storedIndices ,
				    int plotFilterIndex){

		PlotFilter filter = null;

		PlotData plotData = votable.getPlotData();

		// -1 means no filter; any other value selects which rows are written.
		if(plotFilterIndex == -1){
			filter = null;
		}
		else{
			filter = plotData.getPlotFilter(plotFilterIndex);
		}
		int row = 0, rowpointer = 0, col = 0;

		int totalRowsCount = plotData.getNumOfRows();

		int totalPlotColumns = plotData.getNumOfPlotColumns();

		int totalDataDisplayColumns = plotData.getNumOfDataDisplayColumns();

		int totalFilters = plotData.getNumOfFilters();

		// One slot per column. index only advances for non-null columns, so slots left over at the
		// end stay null.
		int totalColumns = totalPlotColumns + totalDataDisplayColumns + totalFilters;

		if(storedIndices == null){
			
			// The cap limits rows examined, not rows written. With a filter and _noOfRows 100,
			// only rows 0 to 99 are tested, so fewer than 100 rows may come out.
			if(_noOfRows != -1){
				if(_noOfRows < totalRowsCount){
					totalRowsCount = _noOfRows;
					_truncateFlag = 1;
				}
			}

			while(row < totalRowsCount){
				if(plotFilterIndex == -1){
					rowpointer = row;
				}
				else{
					if(filter.getData(row) == true){

						rowpointer = row;
					}
					else{
						// row must advance before continue, or the loop never ends.
						++row;
						continue;
					}
				}

				col = 0;
				String data[] = new String[totalColumns];
				int index = 0 ;

				while(col < totalPlotColumns){

					PlotColumn plotColumn = plotData.getPlotColumn(col);
					int dataType;
					Double dataValue;

					if(plotColumn != null){

						// A missing cell is written as an empty string.
						if(plotColumn.getData(rowpointer) == null){
							data[index++] = "";
						}
						else{

						dataType = plotColumn.getDatatypeIntegerFormat();
						dataValue = plotColumn.getData(rowpointer);

						// RA and DEC not in "deg" are formatted by RA_DEC_Converter; true selects
						// RA, false DEC.
						if(RA_DEC_Converter.isRA(plotColumn.getUCD())  &&
								!"deg".equals(plotColumn.getUnit()))
                                                {
							data[index++] = RA_DEC_Converter.convert(dataValue.doubleValue(), true);
                                                }
						else if(RA_DEC_Converter.isDEC(plotColumn.getUCD()) && 
								!"deg".equals(plotColumn.getUnit()))
						{
							data[index++] = RA_DEC_Converter.convert(dataValue.doubleValue(), false);
                                                }
						else
							data[index++] = JVTUtil.getInOriginalFormat(dataValue,dataType);
						}
						}
					col++;
					}


				col = 0;

				while(col < totalDataDisplayColumns){

					DataDisplayColumn dataDisplayColumn =
						plotData.getDataDisplayColumn(col);

					if(dataDisplayColumn != null){

						if(dataDisplayColumn.getData(rowpointer) == null){
							data[index++] = "";
						}
						else
							data[index++] = dataDisplayColumn.getData(rowpointer);

						}
					col++;
					}

				col = 0;

				while(col < totalFilters){

					PlotFilter filterobj = plotData.getPlotFilter(col);

					if(filterobj != null){

						if(filterobj.getData(rowpointer) == true){
							data[index++] = "1";
						}
						else{
							data[index++] = "0";
						}

						}
					col++;
					}

				_vos.addRow(data, totalColumns);

				row++;
				}
			
			}
		else{ //Case of selected data

		int noRows = storedIndices.size();

		// Here the cap limits how many selected ids are taken from the front of the list.
		if(_noOfRows != -1){
			if(_noOfRows < noRows){
				noRows = _noOfRows;
				_truncateFlag = 1;
			}
		}

		while(row < noRows){
			if(plotFilterIndex == -1){
				// Entries must be Integer row ids into plotData.
				rowpointer = ((Integer)storedIndices.get(row)).intValue();
			}
			else{
			//the boolean value of the filter is checked and
			//if true the stored id at this position will be written
				if(filter.getData(((Integer)storedIndices.get(row)).intValue()) == true){
					rowpointer = ((Integer)storedIndices.get(row)).intValue();
				}
				else{
					++row;
					continue;
				}
			}

			col = 0;
			String data[] = new String[totalColumns];
			int index = 0 ;

			while(col < totalPlotColumns){

				PlotColumn plotColumn = plotData.getPlotColumn(col);
				int dataType;
				Double dataValue;

				if(plotColumn != null){

					if(plotColumn.getData(rowpointer) == null){
						data[index++] = "";
					}
					else{

					dataType = plotColumn.getDatatypeIntegerFormat();
					dataValue = plotColumn.getData(rowpointer);

					if(RA_DEC_Converter.isRA(plotColumn.getUCD()) && !"deg".equals(plotColumn.getUnit())){
						data[index++] = RA_DEC_Converter.convert(dataValue.doubleValue(), true);
                                                        }
					else if(RA_DEC_Converter.isDEC(plotColumn.getUCD()) && !"deg".equals(plotColumn.getUnit())){
						data[index++] = RA_DEC_Converter.convert(dataValue.doubleValue(), false);
                                                }
					else
						data[index++] = JVTUtil.getInOriginalFormat(dataValue,dataType);
					}
					}
				col++;
				}


			col = 0;
			while(col < totalDataDisplayColumns){

				DataDisplayColumn dataDisplayColumn =
					plotData.getDataDisplayColumn(col);

				if(dataDisplayColumn != null){

					if(dataDisplayColumn.getData(rowpointer) == null){
						data[index++] = "";
					}
					else
						data[index++] = dataDisplayColumn.getData(rowpointer);

					}
				col++;
				}

			col = 0;
			while(col < totalFilters){

				PlotFilter filterobj = plotData.getPlotFilter(col);
				if(filterobj != null){

					if(filterobj.getData(rowpointer) == true){
						data[index++] = "1";
					}
					else{
						data[index++] = "0";
					}

					}
				col++;
				}

			_vos.addRow(data, totalColumns);
			row++;
			}
		}
	}

	public static void main(String[] args){

	}

}

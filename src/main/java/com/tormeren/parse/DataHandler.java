package com.tormeren.parse;

import com.tormeren.utils.RA_DEC_Converter;
import com.tormeren.votable.Column;
import com.tormeren.votable.DataDisplayColumn;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.PlotFilter;
import com.tormeren.votable.VOTable;
import com.tormeren.votable.VOTableTable;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import voi.vowrite.VOTableField;
import voi.vowrite.VOTableParam;
import voi.vowrite.VOTableValues;

/**
 * This class reads in the votable and creates an array
 * for each column.
 *
 */

public class DataHandler extends DefaultHandler  {

	private VOTable _votable;
	
	private int _rowCount;
	private int _columnCount;
	private int _currentColumnNumber;
	private String _currentData;
	private int _resourceNumber = -1;
	private int _tableNumber = -1;
	private PlotData _plotData;
	private VOTable _jvtVOTable;
	
	private ArrayList _fieldTypes;
	private int _currentNumericColumnNumber;
	private int _currentNonNumericColumnNumber;
	private ArrayList _fieldList;
	private boolean _parsingSuccessFull = true;
	
	private static int NUMERIC_COL = 1;
	private static int NON_NUMERIC_COL = 2;
	private static int FILTER = 3;
	private int _currentFilterNumber;
	private ArrayList _tagHierarchy = new ArrayList();
	
	
	public DataHandler(VOTable votable) {
		_votable = votable;
	}
	
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		
		try {
			// Text seen before a child element is dropped here, so only text after the last start
			// tag counts.
			_currentData = null;
		
			if (qName.equals("VOTABLE")) {
				startVOTableElement(attributes);
			} else if (qName.equals("RESOURCE")) {
				startResourceElement(attributes);
			} else if (qName.equals("TABLE")) {
				startTableElement(attributes);
			} else if (qName.equals("FIELD")) {
				startFieldElement(attributes);		
			} else if (qName.equals("VALUES")) {
				startValuesElement(attributes);	
			} else if (qName.equals("MIN") || qName.equals("MAX") || qName.equals("OPTION")) {
				//ignore the following tags within the values field [<MIN ../> <MAX ../> <OPTION>].
			} else if (qName.equals("DATA")) {
				startDataElement(attributes);
			}
			else if (qName.equals("TABLEDATA")) {
				//nothing to do for the TABLEDATA tag itself.
			}
			else if (qName.equals("PARAM")) {
				_tagHierarchy.add(qName);
			}
			else if (qName.equals("TR")) {
				startTrElement();
			}
			else if (qName.equals("TD")) {	
				startTdElement();
			}
		}
		catch (Exception e) {
			// Any failure marks the parse as unsuccessful and is rethrown carrying only its
			// message.
			_parsingSuccessFull = false;
			throw new SAXException(e.getMessage());
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		try {
			if (qName.equals("FIELD") || qName.equals("VALUES") || qName.equals("PARAM")) {
				// Only FIELD, VALUES and PARAM are pushed, so only they are popped. This keeps the top of
				// the stack on the enclosing element.
				_tagHierarchy.remove(_tagHierarchy.size()-1);
			}
			if (qName.equals("TD")) {
				endTdElement();
			}
		}
		catch (Exception e) {
			_parsingSuccessFull = false;
			throw new SAXException(e.getMessage());
		}
	}

	public void characters(char ch[], int start, int length) throws OutOfMemoryError, SAXException {
		charactersHelper(ch, start, length);
	}
	
	public void ignorableWhitespace(char ch[], int start, int length) throws SAXException, OutOfMemoryError {
		// Whitespace is kept like other text. It is trimmed when the TD ends.
		charactersHelper(ch, start, length);
	}
	
	/**
	 * This method forms the data characters.
	 * @param ch
	 * @param start
	 * @param length
	 * @throws SAXException
	 * @throws OutOfMemoryError
	 */
	private void charactersHelper(char ch[], int start, int length) throws SAXException, OutOfMemoryError {
	
		try {
			if (ch == null)
				return;
		
			String str = new String(ch, start, length);
		
			// SAX may deliver one text node in several calls, so the pieces are joined until the
			// next element starts or a TD ends.
			if (_currentData == null) {
				_currentData = new String(str);
			}else
				_currentData += new String(str);
		}catch (OutOfMemoryError e) {
			// An OutOfMemoryError is passed up unchanged and leaves the success flag as it is.
			throw e;
		}catch (Exception e) {
			_parsingSuccessFull = false;
			throw new SAXException("Failed to form character string. \n" + e.getMessage());
		}
	}
	
	/**
	 * This method handles a start VOTABLE tag event.
	 * @param attributes
	 * @throws Exception
	 */
	public void startVOTableElement(Attributes attributes) throws Exception {	
			// Counters start at -1 and are incremented before use, so the first resource, table,
			// field, row and cell each get index 0.
			_resourceNumber = -1;
	}
	
	/**
	 * This method handles a start RESOURCE tag event.
	 * @param attributes
	 * @throws Exception
	 */
	public void startResourceElement(Attributes attributes) throws Exception  {	
			// Table numbering restarts for each resource.
			_tableNumber = -1;		
			_resourceNumber++;
	}
	
	/**
	 * This method handles a start FIELD tag event.
	 * @param attributes
	 * @throws Exception
	 */
	public void startFieldElement(Attributes attributes) throws Exception {
		
		try {
			
			_columnCount++;
		
			VOTableField field = new VOTableField();
		
			for (int i = 0; i < attributes.getLength(); i++) {
				if (attributes.getQName(i).equals("ID")) {
					field.setId(attributes.getValue(i));
				}
				else if (attributes.getQName(i).equals("unit")) {
					field.setUnit(attributes.getValue(i));
				}
				else if (attributes.getQName(i).equals("datatype")) {
					field.setDataType(attributes.getValue(i));
				}
				else if (attributes.getQName(i).equals("precision")) {
					field.setPrecision(attributes.getValue(i));
				}
				else if (attributes.getQName(i).equals("width")) {
					field.setWidth(attributes.getValue(i));
				}
				else if (attributes.getQName(i).equals("ref")) {
					field.setRef(attributes.getValue(i));
				}
				else if (attributes.getQName(i).equals("name")) {
					field.setName(attributes.getValue(i));
				}
				else if (attributes.getQName(i).equals("ucd")) {
					field.setUcd(attributes.getValue(i));
				}
				else if (attributes.getQName(i).equals("type")) {
					field.setType(attributes.getValue(i));
				}
				else if (attributes.getQName(i).equals("arraysize")) {
					field.setArraySize(attributes.getValue(i));
				}
				
			}
			_tagHierarchy.add(field);
			VOTableTable voTableTable = _votable.getVOTableResource(_resourceNumber).getVOTableTable(_tableNumber);
			
			_fieldList.add(field);
			Column column = null;
			//check whether the field is a RA or DEC column.
			if (field.getUcd() != null) {
			  	// RA and DEC columns are always plotted as doubles, whatever datatype the FIELD
			  	// declares. They skip the datatype and arraysize copy below, so sexagesimal text
			  	// can be converted when the cell is read.
			  	if (RA_DEC_Converter.isRA(field.getUcd()) || RA_DEC_Converter.isDEC(field.getUcd())) {
		  			column = new PlotColumn();
		  			_plotData.addPlotColumn((PlotColumn)column);
		  			_fieldTypes.add(new Integer(NUMERIC_COL)); 
	  			    column.setDatatype("double");
			  	}
			}
			else {
				// An empty UCD replaces a missing one. The filter check below and column.getUCD()
				// then never see null.
				field.setUcd("");
			}
			
		  	if (column == null) {
			  	//check if the field is numeric.
		  		if ((Column.isSimpleValue(field.getArraySize())) &&
			  		 (field.getDataType().equals("unsignedByte") || 
			  		field.getDataType().equals("short")||
			  		field.getDataType().equals("int")  ||
			  		field.getDataType().equals("long") ||
			  		field.getDataType().equals("float") ||
			  		field.getDataType().equals("double"))) {
			  		column = new PlotColumn();
			  		_plotData.addPlotColumn((PlotColumn)column);
			  		_fieldTypes.add(new Integer(NUMERIC_COL));
			  	}
		  		//check if the field is a filter. 
		  		else if (field.getUcd().equals("__VOPLOT_FILTER")) {
		  			column = new PlotFilter();
		  			_plotData.addPlotFilter((PlotFilter) column);
		  			_fieldTypes.add(new Integer(FILTER));
		  			//get the symbol of the filter.
		  			column.setExpression(field.getType());
		  		}
		  		
		  		else {
		  			column = new DataDisplayColumn();
		  			_plotData.addDataDisplayColumn((DataDisplayColumn)column);
		  			_fieldTypes.add(new Integer(NON_NUMERIC_COL));
		  		}
		  		column.setDatatype(field.getDataType());
		  		column.setArraySize(field.getArraySize());
	  		}  		 		
		  	// Column storage is sized from the table's row count, which must be known before any
		  	// TR arrives.
		  	column.createInstance(voTableTable.getRows());
		  	column.setName(field.getName());
		  	column.setUCD(field.getUcd());
		  	column.setUnit(field.getUnit());
		  	column.setID(field.getId());
		  	column.setPrecision(field.getPrecision());
		  	column.setWidth(field.getWidth());
		  	column.setRef(field.getRef());
		  	column.setType(field.getType());
		} catch (Exception e) {
			throw new Exception("Handling field tag" + "failed \n" + e.getMessage());
		}
	}
	
	/**
	 * This method handles a start TABLE tag event.
	 * @param attributes
	 */
	public void startTableElement(Attributes attributes) throws Exception {	
		
		try {		
			_tableNumber++;
			// Each table starts with fresh column bookkeeping and its own PlotData.
			_columnCount = -1;
			_plotData = new PlotData();
			VOTableTable voTableTable 
				= _votable.getVOTableResource(_resourceNumber).getVOTableTable(_tableNumber);	
			
			_plotData.setCatalogueName(voTableTable.getId());
			voTableTable.setPlotData(_plotData);
			
			_fieldList = new ArrayList();
			_fieldTypes = new ArrayList();
		}
		catch (Exception e) {
			throw new Exception("Handling table tag" + "failed \n" + e.getMessage());
		}
	}
	
	/**
	 * This method handles the VALUES element
	 * @param attributes
	 */
	public void startValuesElement(Attributes attributes) throws Exception {	
				
		try {
			VOTableValues values = new VOTableValues();
			
			for (int i = 0; i < attributes.getLength(); i++) {
				if (attributes.getQName(i).equals("null")) {
					values.setNull(attributes.getValue(i));
				}
			}
			
			//TODO: This convention wont be valid for all VOTables
			//VALUES element may not be within a FIELD element.
			//It could be within a PARAM element.
			Object obj = _tagHierarchy.get(_tagHierarchy.size()-1);
			// A VALUES element attaches to whatever element is on top of the stack.
			if (obj instanceof VOTableField) {
				((VOTableField)obj).addValues(values);	
			}
			else if (obj instanceof VOTableParam) {
				((VOTableParam)obj).setValues(values);
			}
		
			_tagHierarchy.add(values);
		
		}
		catch (Exception e) {
			throw new Exception("Handling values tag failed \n" + e.getMessage());
		}
	}
	
	/**
	 * This method reinitiate the row count.
	 * @param attributes
	 */
	public void startDataElement(Attributes attributes) throws Exception {	
		// A new DATA block restarts row numbering, so the first TR becomes row 0.
		_rowCount = -1;
	}
	
	/**
	 * This method handles the start of a new row.
	 */
	public void startTrElement() {	
		_rowCount++;
		// Per-row counters restart so each row's cells map to columns from index 0.
		_currentColumnNumber = -1;
		_currentNumericColumnNumber = -1;
		_currentNonNumericColumnNumber = -1;
		_currentFilterNumber = -1;
	}
	
	/**
	 * This method handles the start of a new column.
	 */
	public void startTdElement() {	
		// Clears any text left over from between cells.
		_currentData = null;
		_currentColumnNumber++;	
	}
	
	/**
	 * This method adds the data to the column
	 */
	public void endTdElement() throws Exception { 
		
		try {
		
		if (_currentData != null)
			_currentData = _currentData.trim();
		
		Column column;
		// _fieldTypes is in FIELD order, so the cell's position picks its kind. Each kind then has
		// its own counter, which picks the nth column of that kind. This works only because
		// PlotData gets each kind's columns in the same FIELD order.
		if (((Integer)_fieldTypes.get(_currentColumnNumber)).intValue() == NUMERIC_COL) {
				column = 
				_plotData.getPlotColumn(++_currentNumericColumnNumber);
		}
		else if (((Integer)_fieldTypes.get(_currentColumnNumber)).intValue() == 
			        NON_NUMERIC_COL) {
			column = 
			_plotData.getDataDisplayColumn(++_currentNonNumericColumnNumber);
		}else {
			column = _plotData.getPlotFilter(++_currentFilterNumber);
		}
			
		//check if the null valued is specified.
		if (_currentData != null) {
			
			VOTableField field = (VOTableField)_fieldList.get(_currentColumnNumber);	
			
			// A cell whose trimmed text equals the null value of any of the field's VALUES is
			// stored as missing (null).
			for (int i = 0; i < field.getNumOfValues(); i++) {
				String _null = field.getValues(i).getNull();
				if (_null != null) {
					if (_currentData.equals(_null)) {
						_currentData = null;
						break;
					}
				}
			}
		}
		
		if (column instanceof PlotFilter) {
			//assume only binary filter option.
			if (_currentData == null || _currentData.equals("0")) {
				((PlotFilter)column).addData(new Boolean(false), _rowCount);
			}
			else {
				((PlotFilter)column).addData(new Boolean(true), _rowCount);
			}
		}
		else if (column instanceof DataDisplayColumn) {
			((DataDisplayColumn)column).addData(_currentData, _rowCount);
		}
		else {
			Double arrdata = null;
			if (_currentData != null) {
				try { 
					arrdata = new Double(_currentData);
				} catch (NumberFormatException e) {
					// Text that is not a plain number gets a second try as RA or DEC notation only
					// for those columns. Any other numeric column stores null for it.
					if (RA_DEC_Converter.isRA(column.getUCD())) {
						arrdata = RA_DEC_Converter.extractRA(_currentData);
						
					}else if (RA_DEC_Converter.isDEC(column.getUCD())) {
						arrdata = RA_DEC_Converter.extractDEC(_currentData);
					}else {
						arrdata = null;
					}
				}
			}
			((PlotColumn)column).addData(arrdata, _rowCount);
		}
		 		
		}  catch (Exception e){
			throw new Exception("Handling end td tag failed\n" + e.getMessage());
		}
	}
	
	/**
	 * This methods returns whether parsing is successful
	 * @return
	 */
	public boolean isParsingSuccessful() {
		return _parsingSuccessFull;
	}
	
	public VOTable getVOTable() {
		return _votable;
	}
}

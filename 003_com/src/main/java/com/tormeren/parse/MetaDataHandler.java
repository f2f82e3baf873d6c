/*
 * Builds index metadata for a VOTable while a SAX parser streams the XML. RESOURCE, TABLE and
 * numeric FIELD elements become objects in the supplied VOTable, and each FIELD's position and
 * numeric flag go into the shared ColumnDatatypeList. During TR and TD events it counts rows and,
 * for each numeric column, passes every cell value that parses as a double and is not the declared
 * null value to the table's min and max setters. When a TABLE ends, each numeric column gets a
 * RowInfo sized by a row bucket count and a RangeInfo that splits the column's min to max span
 * into equal ranges, both tagged with a file name built from the base name and the resource, table
 * and column positions. All lookups go through the last resource and table added, so RESOURCE must
 * start before TABLE, FIELD before DATA, and DATA must end before its TABLE ends.
 */
package com.tormeren.parse;

import com.tormeren.data.Iterator;
import com.tormeren.data.largevotable.ColumnIndex;
import com.tormeren.data.largevotable.IndexData;
import com.tormeren.data.largevotable.Range;
import com.tormeren.data.largevotable.RangeInfo;
import com.tormeren.data.largevotable.RangeOffset;
import com.tormeren.data.largevotable.RowInfo;
import com.tormeren.data.largevotable.VOTable;
import com.tormeren.data.largevotable.VOTableResource;
import com.tormeren.data.largevotable.VOTableTable;
import com.tormeren.utils.RA_DEC_Converter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import voi.vowrite.VOTableField;
import voi.vowrite.VOTableValues;

public class MetaDataHandler extends DefaultHandler {

    /**
     * The VOTable being filled; every lookup of the current resource, table or field goes through
     * its last resource.
     */
    private VOTable _votable;
    /**
     * Shared with the caller: startFieldElement records one entry per FIELD, and endTdElement asks
     * it whether a cell's column is numeric.
     */
    private ColumnDatatypeList _columnDatatypeList;
    /**
     * Rows in the current DATA element: reset at DATA start, raised at each TR start, and stored
     * as the table's total at DATA end.
     */
    private int _rowCount;
    /**
     * Counts every FIELD of the current TABLE, numeric or not, so its value minus one is the
     * zero-based position of the field just read; reset at each TABLE start.
     */
    private int _columnCount;
    /**
     * While FIELDs are read it counts numeric fields; inside a row it is the zero-based position
     * of the current cell among the numeric columns, used to index the table's field list and
     * min/max list. It is reset at every TR start.
     */
    private int _numericColumnCount;
    /**
     * One-based position of the current TD among all cells of the row; reset at each TR end.
     */
    private int _currentColumnNumber;

    /**
     * Text gathered since the last start tag; clearing it at every start tag means that at a TD
     * end it holds only that cell's text, or stays null when the cell had none.
     */
    private String _currentData;
    private String _previousTag;
    private String _parentTag;

    /**
     * Prefix for the index file names built by createFilename.
     */
    private String _filename;

    /**
     * Replaced by a fresh iterator over the current table's IndexData at DATA start, at each TR
     * end and at TABLE end; only endTableElement reads from it.
     */
    private Iterator      _iterator;

    // True while the most recent FIELD was numeric and no PARAM has started since.
    private boolean _inNumericField;

    /**
     * Rows per bucket before setRowInfo rounds it; static, so a setBufferSize call affects every
     * handler.
     */
    private static int rowBucketSize = 100000;

    // Number of rows found so far, in VOTable...
    private long _rowCountInVOTable;


    /**
     * Stores the target VOTable, file name prefix and shared datatype list, and zeroes the
     * counters; _rowCountInVOTable is only zeroed here, so it keeps growing over everything one
     * instance parses.
     */
    public MetaDataHandler(VOTable votable, String filename, ColumnDatatypeList columnDatatypeList)
    {

        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
        Date now = new Date();

        _votable = votable;
        _rowCount = 0;
        _columnCount = 0;
        _numericColumnCount = 0;

        _currentColumnNumber = 0;

        _currentData = new String();
        _previousTag = new String();

        _filename = filename;

		_columnDatatypeList = columnDatatypeList;

        _rowCountInVOTable = 0;
    }

    public static void setBufferSize(double bufferSize) {
        // The argument is in millions of rows and the cast truncates: 0.25 gives 250000, 1.5 gives
        // 1500000.
        rowBucketSize = (int)(bufferSize * Math.pow(10, 6));
    }


	/**
	 * This functions is called for the start of each xml
	 * element in the file.
	 * It validates for the root element and then calls
	 * appropriate element handlers for all the other elements.
	 * @param uri
	 * @param localName
	 * @param qName
	 * @param attribs
	 * @throws SAXException
	 */
    public void startElement(String uri, String localName, String qName, Attributes attribs) throws SAXException
    {
        // Any exception from a handler is rethrown as a SAXException carrying only its message
        // text, which ends the parse.
        try
        {

            // Clearing here drops text that came before a nested element, so a TD end sees only
            // the cell's own characters.
            _currentData = null;

        	// Tags not listed fall through untouched; the branches are independent, so their order
        	// only affects speed.
        	if (qName.equals("VOTABLE"))
            	startVOTableElement(attribs);
        	else if (qName.equals("RESOURCE"))
            	startResourceElement(attribs);
        	else if (qName.equals("DESCRIPTION"))
            	;
        	else if (qName.equals("DEFINITIONS"))
            	startDefinitions();
        	else if (qName.equals("INFO"))
                startInfoElement(attribs);
        	else if (qName.equals("PARAM"))
                startParamElement(attribs);
        	else if (qName.equals("FIELD"))
                startFieldElement(attribs);
        	else if (qName.equals("TABLE"))
                startTableElement(attribs);
        	else if (qName.equals("LINK"))
                startLinkElement(attribs);
        	else if (qName.equals("DATA"))
                startDataElement(attribs);
        	else if (qName.equals("VALUES"))
                startValuesElement(attribs);
        	else if (qName.equals("MIN"))
                startMinElement(attribs);
        	else if (qName.equals("MAX"))
                startMaxElement(attribs);
        	else if (qName.equals("OPTION"))
                startOptionElement(attribs);
        	else if (qName.equals("TABLEDATA"))
            	;
        	else if (qName.equals("TR"))
            	startTrElement();
        	else if (qName.equals("TD"))
            	startTdElement();
            else if (qName.equals("COOSYS"))
                startCoosysElement(attribs);
        }
        catch(Exception e)
        {
        	throw new SAXException(e.getMessage());
        }
    }

	/**
	 * Called for the end of every xml tag.
	 * @param uri
	 * @param localName
	 * @param qName
	 * @throws SAXException
	 */
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        // Only five end tags do work; the SAX order matters, since each TD end must come before
        // its TR end and the DATA end sets the row total that the TABLE end reads.
        try
        {
            if (qName.equals("DESCRIPTION"))
                endDescriptionElement();
            else if (qName.equals("TD"))
                endTdElement();
            else if (qName.equals("TR"))
                endTrElement();
            else if (qName.equals("DATA"))
                endDataElement();
            else if (qName.equals("TABLE"))
                endTableElement();
        }
        catch(Exception e)
        {
        	throw new SAXException(e.getMessage());
        }
    }

     public void characters(char chars[], int start, int length)throws OutOfMemoryError, SAXException
	 {
	     // SAX may split one element's text over several calls, so the helper appends rather than
	     // replaces.
	     charactersHelper(chars, start, length);
	 }

	 public void ignorableWhitespace(char[] ch, int start, int length)throws SAXException, OutOfMemoryError
	 {
	     // Whitespace is kept like other text; endTdElement trims it before parsing.
	     charactersHelper(ch, start, length);
	 }


	 private void charactersHelper(char[] ch, int start, int len)throws SAXException, OutOfMemoryError
	 {
        try
        {
	        if (ch == null)
	        {
	            return;
	        }

	        // Copies only the given slice of the parser's shared buffer, which the parser may
	        // reuse after this call returns.
	        String temp = new String(ch, start, len);
	        // Starts a fresh string after a start tag cleared the data, otherwise appends the next
	        // chunk.
	        if (_currentData == null)
	        	_currentData = new String(temp);
	        else
	            _currentData = _currentData + new String(temp);
	        }
	        catch(java.lang.OutOfMemoryError oom)
	        {
		        // Out-of-memory errors are rethrown unchanged, while other failures are wrapped in
		        // a SAXException below.
		        throw oom;
	        }
	        catch(Exception e)
	        {
	        	SAXException e1 = new SAXException("Failed to form character string. \n"+e.getMessage());
	        	throw e1;
	        }
	 }

	 /* ******************* Element Handlers **************************** */

     public void startVOTableElement(Attributes attribs)throws Exception
     {
         try
         {
         	// Only ID and version are copied; the two checks are separate ifs, and other
         	// attributes are ignored.
         	for (int i = 0; i < attribs.getLength(); i++)
             {
                if (attribs.getQName(i).equals("ID"))
                    _votable.setID(attribs.getValue(i));

                if (attribs.getQName(i).equals("version"))
                    _votable.setVersion(attribs.getValue(i));
             }
         }
         catch(Exception e)
         {
             Exception e1 = new Exception("Meta-data filling for VOTable failed\n"+e.getMessage());
             throw e1;
         }
     }

     public void startResourceElement(Attributes attribs)throws Exception
     {
         try
         {
             // Each RESOURCE start adds a new resource to the VOTable itself, whether or not it is
             // nested, and later lookups take the last one added.
             VOTableResource resource = new VOTableResource();
             for (int i = 0; i < attribs.getLength(); i++)
             {
                if (attribs.getQName(i).equals("ID"))
                    resource.setId(attribs.getValue(i));
                else if (attribs.getQName(i).equals("name"))
                    resource.setName(attribs.getValue(i));
                else if (attribs.getQName(i).equals("type"))
                    resource.setType(attribs.getValue(i));
             }
             // Added before any TABLE inside it starts, because startTableElement attaches its
             // table to the last resource.
             _votable.addResource(resource);
         }
         catch(Exception e)
         {
             Exception e1 = new Exception("Meta-data filling for Resource failed \n"+e.getMessage());
             throw e1;
         }
     }

     // DEFINITIONS is passed through without any handling.
	 public void startDefinitions()throws Exception
	 {
	 }

	 public void startInfoElement(Attributes attribs)throws Exception
	 {
	 }

	 public void startParamElement(Attributes attribs)throws Exception
	 {
		 // Clears the flag so that a VALUES element inside this PARAM is not attached to the
		 // preceding numeric FIELD.
		 _inNumericField = false;
	 }

	 public void startFieldElement(Attributes attribs)throws Exception
	 {
         try
         {
             // Counted before the numeric test, so non-numeric fields still take up a column
             // position that matches their TD position in each row.
             _columnCount++;
             VOTableField field = new VOTableField();
             for (int i = 0; i < attribs.getLength(); i++)
             {
                 if (attribs.getQName(i).equals("ID"))
                     field.setId(attribs.getValue(i));
                 else if (attribs.getQName(i).equals("unit"))
                     field.setUnit(attribs.getValue(i));
                 else if (attribs.getQName(i).equals("datatype"))
                     field.setDataType(attribs.getValue(i));
                 else if (attribs.getQName(i).equals("precision"))
                     field.setPrecision(attribs.getValue(i));
                 else if (attribs.getQName(i).equals("width"))
                     field.setWidth(attribs.getValue(i));
                 else if (attribs.getQName(i).equals("ref"))
                     field.setRef(attribs.getValue(i));
                 else if (attribs.getQName(i).equals("name"))
                     field.setName(attribs.getValue(i));
                 else if (attribs.getQName(i).equals("ucd"))
                     field.setUcd(attribs.getValue(i));
                 else if (attribs.getQName(i).equals("type"))
                     field.setType(attribs.getValue(i));
                 else if (attribs.getQName(i).equals("arraysize"))
                     field.setArraySize(attribs.getValue(i));

             }

             // Columns whose ucd RA_DEC_Converter reports as RA or Dec are forced to double, so
             // they are indexed; cells that fail plain double parsing are passed to the converter
             // at TD end.
             if (RA_DEC_Converter.isRA(field.getUcd()) || RA_DEC_Converter.isDec(field.getUcd()))
             {
                 field.setDataType("double");               
             }

             int resourceNo = _votable.getResourceCount();

             // resource no - 1 is being passed because count >= index
             VOTableResource resource = _votable.getResource(resourceNo - 1);

             int tableNo = resource.getTableCount();

             // Only numeric columns are added to the table and indexed
             boolean rowIndependent = false;

             // Only these six datatypes count as numeric; char, boolean and the rest are recorded
             // as non-numeric and never added to the table.
             if(field.getDataType().equals("unsignedByte") || field.getDataType().equals("short") ||
                 field.getDataType().equals("int") || field.getDataType().equals("long") ||
                 field.getDataType().equals("float") || field.getDataType().equals("double"))
             {
                    // The field and its ColumnIndex are added together, so the n-th ColumnIndex
                    // belongs to the n-th numeric field; endTableElement depends on this pairing.
                    VOTableTable table = getLastAddedTable();
                    // adds up the field to the current table
                    table.addField(field);

                    // retrieves the indexdata fron table
                    IndexData indexData = table.getIndexData();				 
				 
				 	// A column index is added to the current column
				 	ColumnIndex columnIndex = new ColumnIndex();
				 	indexData.addColumnIndex(columnIndex);

                 rowIndependent=true;
                 // Counts numeric fields while metadata is read; the first TR start resets it to
                 // serve as the cell position.
                 _numericColumnCount++;
           }
             // Lets startValuesElement tell whether the VALUES that may follow belong to a field
             // that was kept.
             _inNumericField = rowIndependent;

			 // Positions are zero-based: the third FIELD of the second table in the first resource
			 // is recorded as (0, 1, 2, flag), the same triple endTdElement queries for the third
			 // cell.
			 ColumnDatatype columnDatatype = new ColumnDatatype(resourceNo -1, tableNo -1, _columnCount-1, rowIndependent);
			 _columnDatatypeList.addColumnDatatype(columnDatatype);

         }
         catch(Exception e)
         {
             Exception e1 = new Exception("Meta-data filling for Field failed \n"+e.getMessage());
             throw e1;
         }
	 }

	 public void startLinkElement(Attributes attribs)throws Exception
	 {
	 }

	 public void startTableElement(Attributes attribs)throws Exception
	 {
         try
         {
             // Column positions restart at zero for each table because the datatype list is keyed
             // by resource, table and column.
             _columnCount = 0;
             VOTableTable table = new VOTableTable();
             for (int i = 0; i < attribs.getLength(); i++)
             {
                 if (attribs.getQName(i).equals("ID"))
                     table.setId(attribs.getValue(i));
                 else if (attribs.getQName(i).equals("name"))
                     table.setName(attribs.getValue(i));
                 else if (attribs.getQName(i).equals("ref"))
                     table.setRef(attribs.getValue(i));
             }

             	// Each table gets its own IndexData, which numeric FIELDs then fill with one
             	// ColumnIndex each.
             	IndexData indexData = new IndexData();
             	table.setIndexData(indexData);

             	// Needs a RESOURCE to have started earlier, since the table goes into the last
             	// resource added.
             	VOTableResource resource = getLastAddedResource();
             	resource.addTable(table);
         }
         catch(Exception e)
         {
             Exception e1 = new Exception("Meta-data filling for Table failed\n"+e.getMessage());
             throw e1;
         }
	 }

	 public void startDataElement(Attributes attribs)throws Exception
	 {
         try
         {

             // Row counting restarts for each DATA element.
             _rowCount = 0;
			 VOTableTable table = getLastAddedTable();
		    // getNumOfField counts only numeric fields, since only those were added, so the
		    // min/max list has one slot per numeric column, indexed like _numericColumnCount.
		    table.initalizeMinMaxList(table.getNumOfField());

             IndexData indexData = table.getIndexData();
             _iterator = indexData.iterator();
         }
         catch(Exception e)
         {
             Exception e1 = new Exception("Meta-data filling for Data failed\n"+e.getMessage());
             throw e1;
         }
	 }


	 public void startTrElement()
	 {
         try
         {
             // Counts this row for the DATA total.
             _rowCount++;
             // Each row starts again at the first numeric field, so cell positions map onto the
             // table's field list.
             _numericColumnCount = 0;
         }
         catch(Exception e)
         {
         }
	 }

	 public void startTdElement()
	 {
	 }

	 public void startValuesElement(Attributes attribs)throws Exception
	 {
		VOTableValues values = new VOTableValues();

		String nullValue = null;
		for (int i = 0; i < attribs.getLength(); i++)
		{
			// Only the null attribute is read; a VALUES without it still creates an entry whose
			// null value stays unset.
			if (attribs.getQName(i).equals("null"))
                {

				// Trimmed because cell text is trimmed before it is compared, so a declared " -99
				// " matches a cell holding -99.
				if (attribs.getValue(i) != null)
					nullValue = attribs.getValue(i).trim();

				values.setNull(nullValue);
           	}
		}

		// The values attach to the last field added to the table, and that table holds only
		// numeric fields, so values inside a non-numeric FIELD or a PARAM are not kept.
		if (_inNumericField)
		{
			VOTableField field = getLastAddedField();
			field.addValues(values);
		}
	 }

	 public void startMinElement(Attributes attribs)throws Exception
	 {

	 }

	 public void startMaxElement(Attributes attribs)throws Exception
	 {
	 }

	 public void startOptionElement(Attributes attribs)throws Exception
	 {
	 }

      public void startCoosysElement(Attributes attribs)throws Exception
      {
      }

     // DESCRIPTION is passed through without any handling.
	 public void endDescriptionElement()throws Exception
	 {
	 }

	 public void endTdElement()throws Exception
	 {
	     try
       {

         if(_currentData!=null)
         {
             // Removes the whitespace that characters and ignorableWhitespace added around the
             // value.
             _currentData = _currentData.trim();
         }

		// Raised for every cell, numeric or not, so it stays aligned with the FIELD positions
		// recorded in startFieldElement.
		_currentColumnNumber++;

		int resourceNo = _votable.getResourceCount();

		// resource no - 1 is being passed because count >= index
		VOTableResource resource = _votable.getResource(resourceNo - 1);

		int tableNo = resource.getTableCount();

		// Only numeric cells are tracked; a non-numeric cell just advances the column position.
		if(_columnDatatypeList.isNumeric(resourceNo - 1, tableNo - 1, _currentColumnNumber -1))
		{
            // Check whether numOfValues are defined.
            // If yes, it means to compare with null, else dont

            boolean nullExists = false;

            VOTableTable voTableTable = getLastAddedTable();
            // The table holds only numeric fields, so the numeric position picks the field. With
            // fields id (char), x (double), y (float), the third TD has _currentColumnNumber 3,
            // column index 2 is numeric, and _numericColumnCount 1 selects y.
            VOTableField field = voTableTable.getField(_numericColumnCount);

            // Null values are compared only when the field has VALUES entries and the cell had
            // text.
            if(field.getNumOfValues() != 0 && _currentData != null)
            {
                for (int i = 0; i < field.getNumOfValues(); i++)
                {
                    VOTableValues values = field.getValues(i);
                    String str = _currentData.toString();
                    if(values.getNull() != null)
                    {
                        // The loop breaks on the first match, so one matching VALUES entry is
                        // enough to skip the cell.
                        nullExists = str.equals(values.getNull());
                        if (nullExists)
                            break;
                    }
                }
            }

            // An empty cell or one equal to the null value leaves the column's min and max
            // untouched.
            if(_currentData != null && !nullExists)
            {
                VOTableTable table = getLastAddedTable();

                double d = 0;
                boolean isDoubleError = false;
                try
                {
                    // Plain numbers are parsed first; only a failure tries the RA or Dec
                    // conversion picked by the field's ucd.
                    d = Double.parseDouble(_currentData);
                }
                catch(Exception e)
                {
                    if(RA_DEC_Converter.isRA(field.getUcd()))
                       try
                       {
                       d = (new Double(RA_DEC_Converter.convertRAToDegrees(_currentData))).doubleValue();
               
                       }
                       catch(Exception ex)
                       {
                            isDoubleError = true;
                       }
                    else if (RA_DEC_Converter.isDec(field.getUcd()))
                          try
                           {
                           d = (new Double(RA_DEC_Converter.convertDECToDegrees(_currentData))).doubleValue();
                           }
                           catch(Exception ex)
                           {
                               isDoubleError = true;
                          }
                    else
                    {
                        // Text that is neither a number nor an RA or Dec column is ignored for min
                        // and max, and the row still goes on.
                        isDoubleError = true;
                    }
                }

                if(!isDoubleError)
                {

                // The same value is passed to both setters; setRangeInfo later reads the results
                // back through getColumnMinValue and getColumnMaxValue.
                table.setColumnMinValue(_numericColumnCount, d);
                table.setColumnMaxValue(_numericColumnCount, d);
                }
            }
            // Advanced even for null, empty or unparsable cells, so the next numeric cell still
            // maps to its own field.
            _numericColumnCount++;
		}


			// Cleared so that text between this TD and the next start tag does not join the next
			// cell.
			_currentData = null;
         }
         catch(Exception e)
         {
             Exception e1 = new Exception("Setting Min/Max for a column failed\n"+e.getMessage());
             throw e1;
         }
	 }

	 public void endTrElement()throws Exception
	 {
         try
         {

             // The next row's cells count again from one.
             _currentColumnNumber = 0;

			// Get the referance to the current table
			VOTableTable table = getLastAddedTable();

			// Reset the iterator over the table's index data for the next row
			IndexData indexData = table.getIndexData();
			// A fresh iterator for the next row.
			_iterator = indexData.iterator();

            // The iterator is reset at the end of every row, so counting
            // the calls here gives the actual row-number

            _rowCountInVOTable++;
         }
         catch(Exception e)
         {
             Exception e1 = new Exception("End TR element failed\n"+e.getMessage());
             throw e1;
         }
	 }

	 public void endDataElement()throws Exception
	 {
         try
         {
			VOTableTable table = getLastAddedTable();
			 IndexData indexData = table.getIndexData();
			 // endTableElement reads this total through setRowInfo, so DATA must end before its
			 // TABLE ends.
			 table.setTotalRowCount(_rowCount);
         }
         catch(Exception e)
         {
             Exception e1 = new Exception("Setting Row count for Table failed\n"+e.getMessage());
             throw e1;
         }
	 }

	 public void endTableElement()throws Exception
	 {
         try
         {
			// Get current table.
			 VOTableTable table = getLastAddedTable();

             // from current table, get it's idexData
			 IndexData indexData	= table.getIndexData();
			 // The index data holds one ColumnIndex per numeric field, so the loop runs once per
			 // numeric column.
			 _iterator = indexData.iterator();
			 for (int i = 0; i < indexData.getColumnCount(); i++)
			 {
                // The iterator was reset just above, so it walks the column
                // indexes from the start, one per numeric field, in the order the fields were
                // added.
                ColumnIndex columnIndex = (ColumnIndex)_iterator.getNext();

				// setRowInfo must run first: it stores the row bucket count that setRangeInfo uses
				// as its number of ranges.
				setRowInfo(i, columnIndex);
				setRangeInfo(i, columnIndex);

			 }
		 }
         catch(Exception e)
         {
             Exception e1 = new Exception("Ending the Table element failed\n"+e.getMessage());
             throw e1;
         }
	 }



    // Accessors
    public long getRowCountInVOTable()
    {
        return _rowCountInVOTable;
    }


	 private void setRowInfo(int columnNumber, ColumnIndex columnIndex)throws Exception
	 {
         try
         {
			 RowInfo rowInfo;
			 long rowBucketCount;

			// Create a new row info for the current table's column
			VOTableTable table = getLastAddedTable();

			// retrieves the indexdata fron table
			 IndexData indexData = table.getIndexData();

		     // Rounds the bucket size down to a multiple of the numeric column count: 100000 with
		     // 3 columns gives 33333 * 3 = 99999. The loop runs only when there is at least one
		     // column, so the division is by a nonzero count.
		     indexData.setRowBucketSize(rowBucketSize / indexData.getColumnCount() * indexData.getColumnCount());

			String filename = createFilename(columnNumber, 0);

				// Ceiling division: 250000 rows with a bucket size of 99999 give 2 with a
				// remainder, so 3 buckets.
				rowBucketCount = table.getTotalRowCount() / indexData.getRowBucketSize();

				if ((table.getTotalRowCount() % indexData.getRowBucketSize()) != 0)
					rowBucketCount++;

				// A table with no rows still gets one bucket, which also keeps the range step in
				// setRangeInfo finite.
				if (rowBucketCount == 0)
					rowBucketCount = 1;
					// Despite the indentation this runs every time, not only when the count was
					// zero.
					indexData.setRowBucketCount((int) rowBucketCount);

				// Create an empty rowinfo
				rowInfo = new RowInfo((int )rowBucketCount);
				// Ends in row.cfo because createFilename is called with indexing 0.
				rowInfo.setFileName(filename);


			columnIndex.setRowInfo(rowInfo);
		}
        catch(Exception e)
        {
             Exception e1 = new Exception("Couldnt set the RowInfo\n"+e.getMessage());
             throw e1;
        }


	 }

	 private void setRangeInfo(int columnNumber, ColumnIndex columnIndex)throws Exception
	 {
         try
         {
		double min;
		double max;
		double increamentFactor;

		String filename;
		double lowerLimit;
		double upperLimit;
 		int currentRangeBlockCount;


			// retrieves the indexdata fron table
			VOTableTable table = getLastAddedTable();
				 IndexData indexData = table.getIndexData();

				 // Ends in range.cfo because createFilename is called with indexing 1.
				 filename = createFilename(columnNumber, 1);

				lowerLimit = table.getColumnMinValue(columnNumber);
				min = lowerLimit;
				 int rowBucketCount = indexData.getRowBucketCount();

				currentRangeBlockCount = rowBucketCount;
			 	// Despite its name, max holds the span between the column's max and min.
			 	max = table.getColumnMaxValue(columnNumber) - min;
				// One range per row bucket: min 10, max 40 and 3 buckets give a step of 10 and the
				// ranges 10-20, 20-30 and 30-40.
				increamentFactor = max/currentRangeBlockCount;


				// A column without spread needs only a single range block
				if (increamentFactor == 0.0)
				 	currentRangeBlockCount = 1;

				// Create an empty range block
				RangeInfo rangeInfo = new RangeInfo(currentRangeBlockCount);
				rangeInfo.setFileName(filename);

            for (int i = 0; i < currentRangeBlockCount; i++)
            {

                RangeOffset rangeOffset = rangeInfo.createRangeOffset();

                Range range = new Range();

                upperLimit = lowerLimit + increamentFactor;

                if (i == currentRangeBlockCount - 1)
                {
                    // The last upper limit is set to the exact max so that rounding in the
                    // repeated additions cannot leave the top values outside every range.
                    upperLimit = table.getColumnMaxValue(columnNumber);
                }

                range.setLowerLimit(lowerLimit);
                range.setUpperLimit(upperLimit);
                rangeOffset.setRange(range);

		        // Each range starts where the one before ended, so neighbouring ranges share a
		        // boundary value.
		        lowerLimit = upperLimit;

                rangeInfo.addRangeOffset(rangeOffset);
            }

            // set rangeinfo of this column.
            columnIndex.setRangeInfo(rangeInfo);
         }
         catch(Exception e)
         {
             Exception e1 = new Exception("Filling RangeInfo failed\n"+e.getMessage());
             throw e1;
         }
	 }

    private String createFilename(int columnNumber, int indexing)throws Exception
	 {
         try
         {
             String fileName;
             // The counts are taken from the last resource and table, so the name refers to the
             // table being closed.
             int resourceNumber = _votable.getResourceCount();

            VOTableResource resource = getLastAddedResource();

            int tableNumber = resource.getTableCount();

            // Take into count the initial 0 index of array of resource and table
            resourceNumber--;
            tableNumber--;

            // With base cat.xml, first resource, second table, numeric column 3 and indexing 0
            // this gives cat.xml_0_1_3_row.cfo; the column number is the position among numeric
            // fields, not among all FIELDs.
            fileName = new String(_filename + "_"
                + Integer.toString(resourceNumber) + "_"
                + Integer.toString(tableNumber) + "_"
                + Integer.toString(columnNumber) + "_");

             // Any indexing value other than 0 or 1 leaves the name ending in an underscore.
             if (indexing == 0)
                 fileName += "row" + ".cfo";
             else if (indexing == 1)
                 fileName += "range" + ".cfo";

             return fileName;
         }
         catch(Exception e)
         {
             Exception e1 = new Exception("Could not create the filename\n"+e.getMessage());
             throw e1;
         }
	 }


	/** This returns the last added field
	 * It traverses
	 * VOTable --- > VOTableTable --->VOTableField
	 */
	private VOTableField getLastAddedField()throws Exception
	{
        try
        {
            VOTableField field;
            VOTableTable voTableTable = getLastAddedTable();
                    // The table holds only numeric fields, so this is the last numeric FIELD read,
                    // which is why startValuesElement first checks _inNumericField.
                    int fieldCount = voTableTable.getNumOfField();
                    field = voTableTable.getField(fieldCount - 1);
                    return field;
        }
        catch(Exception e)
        {
            Exception e1 = new Exception("Could not get the Last field\n"+e.getMessage());
            throw e1;
        }

    	}

		/** This returns the last added table
		 * It traverses
		 * VOTable --- > VOTableTable
		 */
	private VOTableTable getLastAddedTable()throws Exception
	{
        try
        {
	 	   	VOTableTable table = null;
 			// Needs at least one resource holding a table; any failure in the lookup is rethrown
 			// with this message added.
 			int rIndex = _votable.getResourceCount();
			VOTableResource resource = _votable.getResource(rIndex -1);
			int index = resource.getTableCount();
			table = resource.getTable(index -1);
			return table;
     	}
        catch(Exception e)
        {
            Exception e1 = new Exception("Could not get the last Table\n"+e.getMessage());
            throw e1;
        }

     	}

		/** This returns the last added resource
		 * It traverses
		 * VOTable --- > VOTableResource
		 */
		private VOTableResource getLastAddedResource()throws Exception
		{
            try
            {
    		 	VOTableResource resource = null;
    	 			// Needs a RESOURCE to have started earlier; the last resource added is taken
    	 			// as the current one.
    	 			int rIndex = _votable.getResourceCount();
    				resource = _votable.getResource(rIndex -1);
    				return resource;
            }
            catch(Exception e)
            {
                Exception e1 = new Exception("Could not get the Last resource\n"+e.getMessage());
                throw e1;
            }

         	}

 }

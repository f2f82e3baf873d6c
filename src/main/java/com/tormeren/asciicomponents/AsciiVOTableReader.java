/*
 * Turns a delimited ASCII file into a VOTable holding one resource and one table, whose columns
 * live in plotData. begin runs a counting pass over the file, then setColumnMetadata creates one
 * column per metadata field sized to that count, then parseData fills them row by row in a second
 * pass. Line numbers and the delimiter come from setInformation; column names, types and UCDs come
 * from Controller.asciiToVO. Numeric columns and columns whose UCD marks right ascension or
 * declination become plot columns, the rest display columns. On any parse failure voTable is set
 * to null.
 */
package com.tormeren.asciicomponents;

import com.tormeren.utils.RA_DEC_Converter;
import com.tormeren.votable.Column;
import com.tormeren.votable.DataDisplayColumn;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.VOTable;
import com.tormeren.votable.VOTableResource;
import com.tormeren.votable.VOTableTable;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.StringTokenizer;

public class AsciiVOTableReader {
	/**
	 * Line numbers count non-empty lines from 1; -1 means unset, and with all defaults only '#'
	 * lines are skipped.
	 */
	private int headingLineNumber =-1;
	private int datatypeLineNumber =-1;
	private int ucdLineNumber =-1;
	private int dataLineNumber =-1;
	private char delimiter = ',';
	private String filename; 
	VOTable voTable; 
	PlotData plotData;

	private int rowCount;
	private int columnCount;
	private String[] columnsDatatype;
	
	
	/**
	 * Builds the empty VOTable skeleton: one resource with one table that is handed plotData,
	 * which the later passes fill.
	 */
	public AsciiVOTableReader(String filename)
	{
		plotData = new PlotData();
		this.filename = filename;
		voTable= new VOTable();
		VOTableResource voTableResource = new VOTableResource();
		voTableResource.setName("Resource1");
		VOTableTable voTableTable = new VOTableTable();
		voTableTable.setName("Table1");
		voTableTable.setPlotData(plotData);
		voTableResource.addVOTableTable(voTableTable);
		voTable.addVOTableResource(voTableResource);
	}
	
	/**
	 * Order matters: rows must be counted before setColumnMetadata sizes each column, and
	 * columnsDatatype and the columns must exist before parseData writes into them. setInformation
	 * must be called first for the line numbers to take effect. Any exception leaves getVOTable
	 * returning null.
	 */
	public void begin()
	{
		try
		{
			calculateRowAndColumnCount();
			setColumnMetadata();
			parseData();
		}catch (NumberFormatException nfe) {
			System.out.println("ERROR: the ASCII file could not be parsed");
			voTable=null;
		}
		catch(Exception ex)
		{
			System.out.println("ERROR: the ASCII file could not be parsed");
			voTable=null;
			ex.printStackTrace();
		}			
	}
	
	
	//Counts the data rows by reading all the lines of the file;
	//the column count is taken from the converter
	
	public void calculateRowAndColumnCount() throws Exception
	{
		BufferedReader reader = new BufferedReader(new FileReader(filename.trim()));
		String line="";
		int maxColumnCountUptoNow = 0;
		int rownumber=0;
		columnCount = Controller.asciiToVO.getNoOfCols();
		try{
		while((line=reader.readLine()) != null)
		{
			// Counts every non-empty line, including '#' lines, as parseData does, so the configured
			// line numbers are matched the same way here.
			if(line.length()==0)
				continue;
			rownumber++;
			if(line.startsWith("#"))
			{
				
				continue;
			}
			if(rownumber == headingLineNumber)
				continue;
			if(rownumber == datatypeLineNumber)
				continue;
			if(rownumber == ucdLineNumber)
				continue;

			if(rownumber < dataLineNumber)
				continue;
			//check if line is empty
			
			if(line.trim().length() == 0)
				continue;

			// rowCount is added to and never reset, so each call on the same reader raises it
			// further; begin calls this once.
			rowCount++;
}
		} finally {
			reader.close();
		}
	}
	
	/**
	 * Uses only the first metadata table. Each field is added to plotData in field order, and
	 * parseData relies on that order to find the k-th plot or display column. RA and DEC columns
	 * get datatype double because parseData stores the Double that RA_DEC_Converter returns for
	 * them.
	 */
	private void setColumnMetadata() throws Exception
	{
		MetadataTable[] metaDataTables = Controller.asciiToVO.getMetaData();
		MetadataTable metaDataTable = metaDataTables[0];
		int noOfFields = metaDataTable.getNoOfFields();
		MetadataTableRow[] metaDataTableRows = metaDataTable.getRows();
		Column column;
		columnsDatatype = new String[noOfFields];
		for(int i=0; i<noOfFields; i++)
		{
			MetadataTableRow metaDataTableRow = metaDataTableRows[i];
			String temp_ucd = getUCD(metaDataTableRow, i);
			if(isNumericColumn(metaDataTableRow.getDataType()) || isRA(temp_ucd) || isDEC(temp_ucd) )
					column = new PlotColumn();
			else{
				column = new DataDisplayColumn();
			}
			column.setName( metaDataTableRow.getColName());
			if(isRA(temp_ucd) || isDEC(temp_ucd))
			{
				column.setDatatype("double");
				columnsDatatype[i] = "double";
			}
			else {
				column.setDatatype( metaDataTableRow.getDataType());
				columnsDatatype[i] = metaDataTableRow.getDataType();
			}
			
			column.setUCD(temp_ucd);
			column.setUnit( metaDataTableRow.getUnit() );
			column.createInstance(rowCount);
			if(isNumericColumn(metaDataTableRow.getDataType()) || isRA(temp_ucd) || isDEC(temp_ucd))
				plotData.addPlotColumn((PlotColumn)column);
			else
				plotData.addDataDisplayColumn((DataDisplayColumn)column);
				
		}
		
	}

	/**
	 * Case-insensitive match on seven type names: "Float" and "unsignedByte" count as numeric,
	 * "char" does not.
	 */
	private boolean isNumericColumn( String dataType)
	{
		if(		dataType.equalsIgnoreCase("byte") ||
				dataType.equalsIgnoreCase("unsignedbyte") ||
				dataType.equalsIgnoreCase("short") ||
				dataType.equalsIgnoreCase("int") ||
				dataType.equalsIgnoreCase("long") ||
				dataType.equalsIgnoreCase("float") ||
				dataType.equalsIgnoreCase("double") )
					return true;
		else return false;
	}

	
	private boolean isRA(String ucd)
	{
		if(ucd == null || ucd.trim().length() == 0)
			return false;

		return RA_DEC_Converter.isRA(ucd);
	
	}

	private boolean isDEC(String ucd)
	{
		if(ucd == null || ucd.trim().length() == 0)
			return false;
		
		return RA_DEC_Converter.isDEC(ucd);
	}

	
	
	/**
	 * Prefers the UCD in the metadata row; when that is null or blank, it takes the index-th field
	 * of the file's UCD line.
	 */
	private String getUCD(MetadataTableRow metaDataTableRow, int index) throws Exception
	{
		String ucd=null;
		if(metaDataTableRow.getUcd() != null && metaDataTableRow.getUcd().trim().length() != 0)
		{
			ucd = metaDataTableRow.getUcd();
		}
		else
		{
			ucd = readUcdFromFile(index);	
		}
		return ucd;	
	}	
	
	/**
	 * Returns "" when no UCD line is configured. Otherwise it reopens the file on every call and
	 * stops at the UCD line. It counts only lines that are not blank after trimming, while the
	 * other passes also count whitespace-only lines. parseData reaches this once per cell for each
	 * column lacking a metadata UCD.
	 */
	private String readUcdFromFile(int index) throws Exception
	{
		if(Controller.asciiToVO.getUcdLineNo()<=0)
			return "";
		
		BufferedReader reader = new BufferedReader(new FileReader(filename.trim()));
		String line="";
		int rownumber=0;
				
		try
		{
			while((line=reader.readLine()) != null)
			{
				if(line.trim().length()==0) continue;
				rownumber++;
				if(rownumber == Controller.asciiToVO.getUcdLineNo() ) break;
			}
		}
		finally
		{
			reader.close();
		}
		
		String[] items = new String[columnCount];

		getData(items, line);
		return items[index];
	}
	
	
	//Go through all the rows and assign them to the data arrays
	//of the corresponding columns.
	public void parseData() throws Exception
	{
		BufferedReader reader = new BufferedReader(new FileReader(filename.trim()));
		String line="";
		
		// rownumber is the 0-based index of the current data row, so the first accepted line
		// writes index 0 of arrays with rowCount slots; rownumber2 counts non-empty lines as
		// calculateRowAndColumnCount does.
		int rownumber=-1;
		int columnNo=-1;
		
		int rownumber2=0;
		int rownumber3=-1;
		int rownumber4=-1;
		
		MetadataTableRow[] rows = Controller.asciiToVO.getMetaData()[0].getRows();
		try{
		while((line=reader.readLine()) != null)
		{
			if(line.length()==0)
				continue;			
			rownumber2++;
				
			if(line.startsWith("#"))
			{
				
				continue;
			}
			if(rownumber2 == headingLineNumber)
				continue;
			if(rownumber2 == datatypeLineNumber)
				continue;
			if(rownumber2 == ucdLineNumber)				
				continue;
			if(rownumber2 < dataLineNumber)
				continue;
			//check if line is empty

			
			if(line.trim().length() == 0)
				continue;
			
			rownumber++;
			columnNo = -1;

			// Plot and display columns are counted separately within the row: the k-th numeric or
			// coordinate field of the line goes to plotData.getPlotColumn(k), in the order
			// setColumnMetadata added them.
			int indexOfPlotColumn =-1;
			int indexOfDisplayColumn = -1;


			String[] items = new String[columnCount];
			
			getData(items, line);
			// columnCount must not exceed the number of metadata fields, since rows and
			// columnsDatatype are indexed by columnNo.
			for(columnNo =0; columnNo < columnCount; columnNo++)
			{
				String ucd = getUCD(rows[columnNo], columnNo);
				if(isNumericColumn(columnsDatatype[columnNo]) || isRA(ucd) || isDEC(ucd) )
				{
					
					indexOfPlotColumn++;
					PlotColumn plotColumn = plotData.getPlotColumn(indexOfPlotColumn);

					if(items[columnNo] == null)
					{
						plotColumn.addData(null, rownumber);										
					}
					else
					{
						Double d;
						String tempData = items[columnNo];
						if(isRA(ucd))
						{
							d = RA_DEC_Converter.extractRA(tempData);
						}
						else if(isDEC(ucd))
						{
							d = RA_DEC_Converter.extractDEC(tempData);
						}
						else
						{
							// A non-numeric value throws NumberFormatException here, which is
							// logged below with the 1-based column number and rethrown to begin.
							d = new Double(items[columnNo]);
						}
						
						plotColumn.addData(d, rownumber);						
					}
				}
				else
				{
					indexOfDisplayColumn++;
					DataDisplayColumn displayColumn = plotData.getDataDisplayColumn(indexOfDisplayColumn);
					displayColumn.addData(items[columnNo], rownumber);
				}
			}
		}
		} catch(NumberFormatException ex){
			System.out.println("Parsing failed for line: "+line);
			System.out.println("Row number where parsing failed: "+rownumber);
			System.out.println("Col number where parsing failed: "+(columnNo+1));
			throw ex;
		} finally {
			reader.close();
		}
	}

	/**
	 * This function is designed to deal properly with the situations where a delimiter
	 * is repeated more than once with no data between them. Such empty fields are
	 * stored as null.
	 */
	private void getData(String[] data, String line)
	{
		// With any delimiter but a space, the tokenizer also returns each delimiter, so two in a
		// row mark an empty field: "a,,b" fills [a, null, b] and ",a" fills [null, a]. A trailing
		// delimiter writes nothing, so that slot keeps the null of the fresh array the callers
		// pass.
		String delim = new String(new Character(delimiter).toString());
		String currentElement;
		if(delimiter != ' ')
		{
			String previousElement = null;
			currentElement = "";		
			StringTokenizer tokenizer = new StringTokenizer(line, delim, true);
			int i=-1;
			while(tokenizer.hasMoreTokens())
			{
				currentElement = tokenizer.nextToken();
				if(previousElement == null)
					previousElement = currentElement;
				if(previousElement.equals(delim) && currentElement.equals(delim))
				{
					i++;
					data[i] = null;
				}
				else if(currentElement.equals(delim))
				{
					previousElement = currentElement;
					continue;
				}
				else
				{
					i++;
					data[i] = currentElement;
				}
				previousElement = currentElement;
			}
			
		}
		else
		{
			// A space delimiter works differently: runs of spaces are merged, so "1   2" fills [1,
			// 2], and the slots after the last token are set to null.
			StringTokenizer tokenizer = new StringTokenizer(line, delim);
			currentElement = null;
			int i=-1;
			while(tokenizer.hasMoreTokens())
			{
				currentElement = tokenizer.nextToken();
				i++;
				data[i]=(currentElement);
			}
			i++;
			for(; i<columnCount-1; i++)
			{
				data[i]=null;
			}
			
		}
	}
	

	/**
	 * The data line is one past the larger of the heading and datatype lines, or the first data line
	 * typed in the wizard when that is later; ucdLineNumber does not affect it. Heading 2 and
	 * datatype 3 give 4, and both -1 give 1.
	 */
	public void setInformation(int headingLineNumber, int datatypeLineNumber, int ucdLineNumber, char delimiter)
	{
		this.headingLineNumber = headingLineNumber;
		this.datatypeLineNumber = datatypeLineNumber;
		this.ucdLineNumber = ucdLineNumber;
		this.delimiter = delimiter;
		if(this.headingLineNumber == -1 && this.datatypeLineNumber == -1)
			this.dataLineNumber = 1;
		else
			this.dataLineNumber = (this.headingLineNumber > this.datatypeLineNumber? this.headingLineNumber+1:this.datatypeLineNumber+1);
		// The first data line from the wizard can only move the start later; heading 2, datatype 3
		// and a stored first data line of 6 give 6.
		this.dataLineNumber = Math.max(this.dataLineNumber, Controller.asciiToVO.getFirstDataLineNo());
	}
	
	
	
	public VOTable getVOTable()
	{
		return voTable;
	}
	
	/**
	 * Debug dump of every column's name, datatype, UCD and values to standard output.
	 */
	public void display()
	{
		int i;
		System.out.println("***NUMERIC  DATA ***");
		for(i=0; i<plotData.getNumOfPlotColumns(); i++)
		{
			PlotColumn displayData = plotData.getPlotColumn(i);
			System.out.println("------------ "+ i);
			System.out.println(displayData.getName());
			System.out.println(displayData.getDatatype());
			System.out.println(displayData.getUCD());			
			displayData.showData();
		
		}
		System.out.println("\n\n***NONNUMERIC  DATA ***");

		for(i=0; i<plotData.getNumOfDataDisplayColumns(); i++)
		{
			DataDisplayColumn displayData = plotData.getDataDisplayColumn(i);
			System.out.println("------------ "+ i);
			System.out.println("name = "+displayData.getName());
			System.out.println("datatype = "+displayData.getDatatype());
			System.out.println("ucd = "+displayData.getUCD());							
			displayData.showData();
		}
	}	
}

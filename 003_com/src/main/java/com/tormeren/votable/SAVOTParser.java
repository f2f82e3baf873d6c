/*
 * Parses a VOTable document with the SAVOT pull parser and rebuilds it as this package's VOTable,
 * resource and table objects, each table carrying a PlotData. A constructor parses the source and
 * calls readVOTableData, which copies metadata through VOTableMetaDataExtractor and then runs
 * getResourceData for each resource. getResourceData runs getFieldData, which classifies every
 * field and creates matching columns, and then getTableData, which fills those columns row by row.
 * Both steps share a FieldIndexType list whose order must match the order in which columns were
 * added. Problems are recorded as a code in _errorNum, which selects a message from _errorMsg;
 * while reading, only an empty resource list raises DataNotFoundException.
 */
package com.tormeren.votable;

import cds.savot.model.FieldSet;
import cds.savot.model.LinkSet;
import cds.savot.model.ResourceSet;
import cds.savot.model.SavotData;
import cds.savot.model.SavotField;
import cds.savot.model.SavotResource;
import cds.savot.model.SavotTD;
import cds.savot.model.SavotTable;
import cds.savot.model.SavotTableData;
import cds.savot.model.SavotVOTable;
import cds.savot.model.TDSet;
import cds.savot.model.TRSet;
import cds.savot.model.TableSet;
import cds.savot.pull.SavotPullEngine;
import cds.savot.pull.SavotPullParser;

import com.tormeren.ext.DataNotFoundException;
import com.tormeren.ext.VOTableParseException;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import voi.vowrite.VOTableField;

public class SAVOTParser {


	/**
	 * Indexed by _errorNum: entry 0 is the blank "no error" message, and codes 1 to 6 are set by
	 * readVOTableData, getResourceData, getFieldData and getTableData.
	 */
	private static final String[] _errorMsg =
		new String[] {
			"",
			"Error: No resource in VOTable.",
			"Error: No columns in VOTable.",
			"Error: No data in VOTable.",
			"Error: No table data in VOTable.",
			"Error: No rows in VOTable.",
			"Error: No table in VOTable." };
	/**
	 * Shared by every read step and reset to 0 at the start of each getResourceData call, so it
	 * holds the code from the most recent resource only.
	 */
	private int 	_errorNum = 0;

	private static final int _type = SavotPullEngine.FULL;

	/**
	 * Fields with either UCD always become plot columns; non-numeric ones are parsed as sexagesimal
	 * text into degrees.
	 */
	public static final String UCD_RA = "POS_EQ_RA_MAIN";
	public static final String UCD_DEC = "POS_EQ_DEC_MAIN";

	private final String XML_ENCODING = "UTF-8";

	/**
	 * Single space that separates hours or degrees, minutes and seconds in sexagesimal RA and DEC
	 * text.
	 */
	private static final char SEP_RA_DEC = ' ';

	/**
	 * Accumulates resources across calls, so calling readVOTableData again appends to the same
	 * object.
	 */
	private VOTable _votable = new VOTable();

	/**
	 *  Creates an object to parse and store VOTable data.
	 */
	public SAVOTParser(String source)
		throws DataNotFoundException, VOTableParseException {
		try {
			// Only the URL form is checked here; a malformed URL is rethrown as
			// VOTableParseException with the source in the message.
			URL url = new URL(source);

			SavotPullParser parser = new SavotPullParser(url, _type, XML_ENCODING);
			SavotVOTable votableModel = parser.getVOTable();

			readVOTableData(votableModel);
		} catch (MalformedURLException e) {
			throw new VOTableParseException(
				"Error in parsing VOTable at '"
					+ source
					+ "'. "
					+ e.toString());
		}		
	}
	
	public SAVOTParser(InputStream istream)
		throws DataNotFoundException, VOTableParseException {
		// Unlike the other constructors, this one does not wrap failures, so DataNotFoundException
		// from readVOTableData reaches the caller unchanged.
		SavotPullParser parser = new SavotPullParser(istream, _type, XML_ENCODING);
		SavotVOTable votableModel = parser.getVOTable();
		readVOTableData(votableModel);
	}

	public SAVOTParser(String source, boolean file) throws VOTableParseException {
		SavotVOTable votableModel = null;
		try {
			SavotPullParser parser = new SavotPullParser(source, _type);
			votableModel = parser.getVOTable();
			
			readVOTableData(votableModel);
		} catch(Exception ex) {
			throw new VOTableParseException(
			"Error in parsing VOTable at '"
				+ source
				+ "'. "
				+ ex.toString() );
		}
	}

	/**
	 * Creates a new PlotData and throws DataNotFoundException, with the message for the current
	 * _errorNum, when it has no plot columns, display columns or filters.
	 */
	public PlotData getPlotData(int index) throws DataNotFoundException {
		PlotData plotData = new PlotData();
		
		if (plotData == null) {
			System.err.println(_errorMsg[_errorNum]);
		}
		
		if ( plotData.getNumOfPlotColumns() == 0  &&
			plotData.getNumOfDataDisplayColumns() == 0 && 
			plotData.getNumOfFilters() == 0)
			{
				System.out.println("error in plotdata");
				System.err.println(_errorMsg[_errorNum]);
				throw new DataNotFoundException(_errorMsg[_errorNum]);
			}
		
		return plotData;
		
	}

	public void readVOTableData(SavotVOTable _sav)
		throws DataNotFoundException {
		VOTableMetaDataExtractor.extractVOTable(_sav, _votable);
		
		ResourceSet reSet = _sav.getResources();
		// Zero resources is the only case here that throws; per-table problems are handled inside
		// getResourceData without an exception.
		if (reSet.getItemCount() <= 0) {
			_errorNum = 1;
			throw new DataNotFoundException(_errorMsg[_errorNum]);
		}
	
		for(int rindex = 0; rindex < reSet.getItemCount(); rindex++) {
			VOTableResource resource = new VOTableResource();
			SavotResource sResource = (SavotResource) reSet.getItemAt(rindex);
			
			VOTableMetaDataExtractor.extractResource(sResource, resource);
			// The resource is added even if getResourceData stopped early, so it may hold fewer
			// tables than the source, or none.
			getResourceData(sResource,  resource);
			_votable.addResource(resource);
		}
			
	}

	public VOTable getVOTable() {
		return _votable;
	}

	public void getResourceData(SavotResource resource, VOTableResource voResource) {
		_errorNum = 0;
		
		try {
			if (resource == null) {
				_errorNum = 1;
				return;
			}
			
			TRSet tr = null;
			// The resource description becomes the catalogue name of every PlotData built from
			// this resource.
			String des = resource.getDescription();
			
			TableSet ts = resource.getTables();
			if (ts.getItemCount() <= 0) {
				_errorNum = 6;
				return;
			}
				
			for (int tcnt = 0; tcnt < ts.getItemCount(); tcnt++) {
					VOTableTable voTable = new VOTableTable();
					PlotData plotData = new PlotData();
					plotData.setCatalogueName(des);
					SavotTable table = (SavotTable) ts.getItemAt(tcnt);

					VOTableMetaDataExtractor.extractTable(table, voTable);

					// getFieldData must run first: it creates the columns and the FieldIndexType
					// list that getTableData uses to route each cell.
					ArrayList fieldIndex = getFieldData(table, plotData);				
					getTableData(table, fieldIndex, plotData);

					// Any nonzero code from the two steps above drops this table and all later
					// tables of the resource; tables already added stay.
					if (_errorNum != 0) {
						return;
					}
					voTable.addPlotData(plotData);
					voResource.addTable(voTable);
			}
	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

	/**
	 * Copies field attributes onto the column and onto a new VOTableField kept by the column. The
	 * name falls back to the field ID, then to a 1-based label; for example, the third field
	 * (ifield 2) with neither becomes "Field 3".
	 */
	public static void addFieldData(Column c, SavotField f, int ifield) {
		String ucd = f.getUcd();
		String unit = f.getUnit();
		String datatype = f.getDataType();
		
		String fname = f.getName();
		if (fname == null || fname.trim().length() <= 0) {
			fname = f.getId();
			if (fname == null || fname.trim().length() <= 0) {
				fname = "Field "+(ifield+1);
			}
		}
		c.setName(fname);
		c.setUnit(unit);
		c.setUCD(ucd);
		c.setDatatype(datatype);
		
	
		VOTableField voField = new VOTableField();
		voField.setName(fname);
		voField.setUnit(unit);
		voField.setUcd(ucd);
		voField.setDataType(datatype);
		voField.setId(f.getId());
		voField.setPrecision(f.getPrecision());
		voField.setWidth(f.getWidth());
		voField.setRef(f.getRef());
		voField.setArraySize(f.getArraySize());
		voField.setType(f.getType());
		voField.setDescription(f.getDescription());
		
		LinkSet lnSet = f.getLinks();
		// Links are converted by the same helper that VOTableMetaDataExtractor uses for resources
		// and tables.
		voField.addAllLink(VOTableMetaDataExtractor.extractLink(lnSet));
		
		c.setVOField(voField);
	}

	public ArrayList getFieldData(SavotTable table, PlotData plotData) {
		FieldSet fs = table.getFields();
		// A table with no fields only sets code 2; the loop below then adds nothing, and the
		// caller drops the table.
		if (fs.getItemCount() <= 0)
			_errorNum = 2;
		
		ArrayList fieldIndex = new ArrayList();
		int fi = 0;
		// Each recorded entry keeps the field's original position, so getTableData reads the right
		// cell even when fields are skipped. A field with a null datatype and no RA/DEC UCD gets
		// no entry and no column.
		for (int ifield = 0; ifield < fs.getItemCount(); ifield++) {
			SavotField f = (SavotField) fs.getItemAt(ifield);
			String dt = f.getDataType();
			String ucd = f.getUcd();
	
			if( UCD_RA.equals(ucd) || UCD_DEC.equals(ucd)) {
				if (ucd.equals(UCD_RA)) {
					// An RA or DEC field already declared numeric is read as a plain number;
					// otherwise its text is parsed as sexagesimal.
					if (dt != null && isNumeric(dt)) {
						fieldIndex.add(new FieldIndexType(ifield, FieldIndexType.TYPE_NUMERIC));
					} else {
						fieldIndex.add(new FieldIndexType(ifield, FieldIndexType.TYPE_RA));
					}
				}
				if (ucd.equals(UCD_DEC)) {
					if (dt != null && isNumeric(dt)) {
						fieldIndex.add(new FieldIndexType(ifield, FieldIndexType.TYPE_NUMERIC));
					} else {
						fieldIndex.add(new FieldIndexType(ifield, FieldIndexType.TYPE_DEC));
					}
				}
				PlotColumn pc = new PlotColumn();
					
				addFieldData(pc,f,ifield);
				// The column holds doubles because its values are converted to degrees, while the
				// copied VOTableField is marked "char".
				pc.setDatatype("double");
				VOTableField field = pc.getVOField();
				field.setDataType("char");			
				
				plotData.addPlotColumn(pc);
			}
			else if (dt != null) {
				if (isNumeric(dt)) {
					fieldIndex.add(new FieldIndexType(ifield, FieldIndexType.TYPE_NUMERIC));
					PlotColumn pc = new PlotColumn();
					addFieldData(pc,f,ifield);
					plotData.addPlotColumn(pc);
				} else {
					fieldIndex.add(new FieldIndexType(ifield, FieldIndexType.TYPE_NONNUMERIC));
					DataDisplayColumn ddc = new DataDisplayColumn();
					addFieldData(ddc,f,ifield);
					VOTableField voField = ddc.getVOField();
					plotData.addDataDisplayColumn(ddc);
				}
			}
		} 		
		printFieldIndex(fieldIndex);
		return fieldIndex;
	}

	/**
	 * Exact, case-sensitive match against six VOTable numeric datatypes; any other string, such as
	 * "char", counts as non-numeric.
	 */
	public static boolean isNumeric(String dt) {
		if (dt.equals("unsignedByte")
				|| dt.equals("short")
				|| dt.equals("int")
				|| dt.equals("long")
				|| dt.equals("float")
				|| dt.equals("double")) {
			return true;
		} else {
			return false;
		}
	}

	public PlotData getTableData(SavotTable table, ArrayList fieldIndex, PlotData plotData) {
		SavotData sd = table.getData();
		if (sd == null) {
			_errorNum = 3;
			return plotData;
		}
		
		SavotTableData std = sd.getTableData();
		if (std == null) {
			_errorNum = 4;
			return plotData;
		}
		
		TRSet allRows = std.getTRs();
		if (allRows == null || allRows.getItemCount()	<= 0) {
			_errorNum = 5;
			return plotData;
		}
		
		// Separate counters map the nth numeric, RA or DEC entry to the nth plot column and the
		// nth non-numeric entry to the nth display column. This works only because getFieldData
		// added columns in the same order as the entries.
		for(int irow = 0; irow < allRows.getItemCount(); irow++) {
			TDSet theTDs = allRows.getTDSet(irow);
			
			int iPlotCol = 0;
			int iDataDisplayCol = 0;
			for(int icol = 0; icol < fieldIndex.size(); icol++) {
			
				FieldIndexType fit = (FieldIndexType) fieldIndex.get(icol);
				SavotTD col = (SavotTD) theTDs.getItemAt(fit.getIndex());
				String strdata;
				// A missing cell is treated as empty text, which becomes null in a plot column and
				// "" in a display column.
				if (col == null) {
					strdata = "";
				}else {
					strdata = col.getContent();
				}
				if (FieldIndexType.TYPE_NONNUMERIC == fit.getType()) {
					DataDisplayColumn ddc = plotData.getDataDisplayColumn(iDataDisplayCol++);
					if(ddc != null) {
						ddc.addData(strdata);
					}
				} else {
					Double d =    extractColumnData(strdata, fit.getType());
					PlotColumn pc = plotData.getPlotColumn(iPlotCol++);
					if (pc != null) {
						pc.addData(d);
					}
				}
			}
		}	
		return plotData;
	}

	/**
	 * Converts "h m" or "h m s" text to degrees by multiplying hours by 15; "12 30 36" gives 15 *
	 * (12 + 0.5 + 0.01) = 187.65, and "12 30" gives 187.5. Text without a space makes substring
	 * fail, and any parse failure returns null.
	 */
	public static Double extractRA(String strdata) {
		Double d;
		try {
			if(strdata == null || strdata.trim().length() == 0)
				return null;
			strdata = strdata.trim();
			// Equal first and last positions mean exactly one separator, giving the two-part form.
			if (strdata.indexOf(SEP_RA_DEC) == strdata.lastIndexOf(SEP_RA_DEC)) {
				float h = Float.parseFloat(strdata.substring(0, strdata.indexOf(SEP_RA_DEC)));
				float m = Float.parseFloat(strdata.substring(strdata.indexOf(SEP_RA_DEC) + 1));
				double degrees = 15*(h+(m/60f));
				d = new Double(degrees);
			} else {
				float h = Float.parseFloat(strdata.substring(0, strdata.indexOf(SEP_RA_DEC)));
				float m = Float.parseFloat(strdata.substring(strdata.indexOf(SEP_RA_DEC) + 1, 
					strdata.lastIndexOf(SEP_RA_DEC)));
				float s = Float.parseFloat(strdata.substring( strdata.lastIndexOf(SEP_RA_DEC) + 1));
		
				double degrees = 15*( h + (m/60f) + (s/3600f) );
				d = new Double(degrees);
			}
		} catch (Exception ex) {
			 d = null;
		}
		return d;
	}

	/**
	 * Converts "d m" or "d m s" text to degrees, taking the sign from a leading '-' or '+'. The
	 * sign is applied to the whole sum, so "-12 30 36" gives -(12 + 0.5 + 0.01) = -12.51 and "-0
	 * 30" gives -0.5. Parse failures return null.
	 */
	public static Double extractDEC(String strdata) {
		Double d;
		int fact = 1;
		int start = 0;
		try {
			if(strdata == null || strdata.trim().length() == 0)
				return null;
				
			strdata = strdata.trim();
			if (strdata.charAt(0) == '-') {
				fact = -1;
				start = 1;
			}
			if (strdata.charAt(0) == '+') {
				fact = 1;
				start = 1;
			}
			if (strdata.indexOf(SEP_RA_DEC) == strdata.lastIndexOf(SEP_RA_DEC)) {
				float h = Float.parseFloat(strdata.substring(start, strdata.indexOf(SEP_RA_DEC)));
				float m = Float.parseFloat(strdata.substring(strdata.indexOf(SEP_RA_DEC) + 1));
		
				double degrees = fact*(h+(m/60f));
				d = new Double(degrees);
			} else {
				float h = Float.parseFloat(strdata.substring(start, strdata.indexOf(SEP_RA_DEC)));
				float m = Float.parseFloat(strdata.substring(strdata.indexOf(SEP_RA_DEC) + 1,
					strdata.lastIndexOf(SEP_RA_DEC)));
				float s = Float.parseFloat(strdata.substring(strdata.lastIndexOf(SEP_RA_DEC) + 1));
		
				double degrees = fact*(h+(m/60f)+(s/3600f));
				d = new Double(degrees);
			}
		} catch (Exception ex) {
			 d = null;
		}
		return d;
	}

	/**
	 * Blank input and NumberFormatException both yield null. TYPE_NONNUMERIC matches no branch, so
	 * it also yields null.
	 */
	public static Double extractColumnData(String strdata, int type) {
		Double d = null;
			
		if (strdata== null || strdata.trim().length() <= 0) {
			d = null;
		} else {
			try {
				if (type ==  FieldIndexType.TYPE_RA) {
					d = extractRA(strdata);
				} else if (type == FieldIndexType.TYPE_DEC) {
					d = extractDEC(strdata);
				} else if (type == FieldIndexType.TYPE_NUMERIC) {
					d = new Double(strdata);
				}
			} catch (NumberFormatException ex) {
				d = null;
			}
		}
			
		return d;
	}

	private void printFieldIndex(ArrayList fieldIndex) {
		for(int i = 0; i < fieldIndex.size(); i++) {
			FieldIndexType type = (FieldIndexType)fieldIndex.get(i);
		}
	}

	/**
	 * Pairs a field's position in the table with how its cell text is converted. The list built
	 * from these entries is the contract between getFieldData and getTableData.
	 */
	class FieldIndexType {
		public static final int TYPE_NUMERIC = 0;
		public static final int TYPE_RA = 1;
		public static final int TYPE_DEC = 2; 		
		public static final int TYPE_NONNUMERIC = 3;
	
		private int _index;
		private int _type;
	
		public FieldIndexType(int fieldIndex, int fieldType) {
			_index = fieldIndex;
			_type = fieldType;
		}
	
		public int getIndex() { return _index; }
		public int getType() { return _type; }		
	}
}

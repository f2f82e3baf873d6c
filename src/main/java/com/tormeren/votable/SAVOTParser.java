/*
 * Reads a VOTable through the SAVOT pull parser and turns the first table of its first resource
 * into a PlotData holding numeric plot columns and string display columns. Each constructor parses
 * the whole document, hands it to a VOTableMetaDataExtractor for header metadata, then calls
 * getData, which runs getFieldData and getTableData in that order on the shared _plotdata.
 * getFieldData decides for each FIELD whether its cells are parsed as plain numbers, as
 * sexagesimal right ascension or declination, or kept as text, and records that choice with the
 * field's position in a FieldIndexType list. getTableData replays that list row by row. Missing
 * table parts are recorded as a code in _errorNum rather than thrown, except a missing resource,
 * which makes the constructors throw.
 */
package com.tormeren.votable;

import cds.savot.model.SavotData;
import cds.savot.model.SavotField;
import cds.savot.model.SavotResource;
import cds.savot.model.SavotSet;
import cds.savot.model.SavotTD;
import cds.savot.model.SavotTable;
import cds.savot.model.SavotTableData;
import cds.savot.model.SavotVOTable;
import cds.savot.model.TRSet;
import cds.savot.pull.SavotPullEngine;
import cds.savot.pull.SavotPullParser;

import com.tormeren.ext.DataNotFoundException;
import com.tormeren.ext.VOTableParseException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import voi.vowrite.VOTable;
import voi.vowrite.VOTableField;
import voi.vowrite.VOTableResource;
import voi.vowrite.VOTableTable;

public class SAVOTParser {
    /**
     * Messages indexed by _errorNum: 1 no resource, 2 no FIELD, 3 no DATA, 4 no TABLEDATA, 5 no
     * rows, 6 no TABLE; slot 0 pairs with the starting value 0.
     */
    private static final String[] _errorMsg = {
            "", "Error: No resource in VOTable.", "Error: No columns in VOTable.",
            "Error: No data in VOTable.", "Error: No table data in VOTable.",
            "Error: No rows in VOTable.",
            "Error: No table in VOTable."};
    /**
     * Holds the code of the most recent missing part found while parsing; the steps that set it
     * either return early or carry on, they do not throw.
     */
    private int _errorNum = 0;

    /**
     * Created by readMetaData from the parsed document; the three metadata getters return null
     * until then.
     */
    VOTableMetaDataExtractor vom = null; // VOTable meta-data

    /**
     * Full SAVOT parsing, so getVOTable returns the complete document, including the table rows
     * read later by getTableData.
     */
    private static final int _type = SavotPullEngine.FULL;
    private PlotData _plotdata = null;

    /**
     * UCD1 words for the main equatorial right ascension and declination; getFieldData compares
     * them exactly, case included.
     */
    public static final String UCD_RA = "POS_EQ_RA_MAIN";
    public static final String UCD_DEC = "POS_EQ_DEC_MAIN";
    private final String XML_ENCODING = "UTF-8";
    /**
     * Separator between the hour or degree, minute and second parts of a sexagesimal position.
     */
    private static final char SEP_RA_DEC = ' ';
    private VOTable _votable = null;
    private VOTableResource _votableResource = null;
    private VOTableTable _votableTable = null;

    /**
     * Constructor.
     *
     * @param votableLocation the URL of the VOTable dataset
     * @throws DataNotFoundException if no data is found for the object
     * @throws VOTableParseException if the VOTable cannot be read or parsed
     */
    public SAVOTParser(String votableLocation) throws
            DataNotFoundException, VOTableParseException {
        // Every exception in this block, including the DataNotFoundException for an empty resource
        // list, reaches the caller as a VOTableParseException whose message carries the location
        // and the original exception text.
        try {
            URL url = new URL(votableLocation);
            // The location is opened as a URL and the content decoded as UTF-8.
            SavotPullParser parser = new SavotPullParser(url, _type, XML_ENCODING);
            SavotVOTable votable = parser.getVOTable();
            readMetaData(votable);
            SavotSet resSet = votable.getResources();
            if (resSet.getItemCount() <= 0) {
                _errorNum = 1;
                throw new DataNotFoundException(_errorMsg[1]);
            }
            // Only the first RESOURCE is read; any further resources contribute nothing to the
            // plot data.
            SavotResource res = (SavotResource) resSet.getItemAt(0);
            getData(res);
        } catch (Exception e) {
            throw new VOTableParseException("Error in parsing VOTable at '" + votableLocation + "'. " + e.toString());
        }
    }

    /**
     * Same steps as the URL constructor but without a try block, so anything the parser throws and
     * the DataNotFoundException reach the caller unchanged; the stream is decoded as UTF-8.
     */
    public SAVOTParser(InputStream stream) throws DataNotFoundException, VOTableParseException {
        SavotPullParser parser = new SavotPullParser(stream, _type, XML_ENCODING);
        SavotVOTable votable = parser.getVOTable();
        readMetaData(votable);
        SavotSet resSet = votable.getResources();
        if (resSet.getItemCount() <= 0) {
            _errorNum = 1;
            throw new DataNotFoundException(_errorMsg[1]);
        }
        SavotResource res = (SavotResource) resSet.getItemAt(0);
        getData(res);

    }

    /**
     * Constructor.
     *
     * @param votableLocation the location of the VOTable dataset
     * @param isUrl           not used; the location is always handed to the parser as is
     * @throws DataNotFoundException if the VOTable has no resource
     * @throws VOTableParseException if there are parsing errors
     */
    public SAVOTParser(String votableLocation, boolean isUrl) throws
            DataNotFoundException, VOTableParseException {
        SavotVOTable votable = null;
        try {
            // The location string goes straight to the parser with no encoding argument, unlike
            // the other two constructors.
            SavotPullParser parser = new SavotPullParser(votableLocation, _type);
            votable = parser.getVOTable();
            readMetaData(votable);
        } catch (Exception e) {
            throw new VOTableParseException("Error in parsing VOTable at '" + votableLocation + "'. " + e.toString());
        }
        // Outside the try, so an empty resource list surfaces as DataNotFoundException rather than
        // being wrapped.
        SavotSet resSet = votable.getResources();
        if (resSet.getItemCount() <= 0) {
            _errorNum = 1;
            throw new DataNotFoundException(_errorMsg[1]);
        }
        SavotResource res = (SavotResource) resSet.getItemAt(0);
        getData(res);
    }

    /**
     * Read VOTable Header MetaData Data
     *
     * @param votable SavotVOTable
     */
    public void readMetaData(SavotVOTable votable) {
        vom = new VOTableMetaDataExtractor(votable);
    }

    /**
     * Metadata getters delegate to the extractor; each returns null if readMetaData has not run.
     */
    public VOTable getVOTableMetaData() {
        if (null != vom)
            return vom.getVOTable();
        else
            return null;
    }

    public VOTableResource getVOTableResourceMetaData() {
        if (null != vom)
            return vom.getVOTableResource();
        else
            return null;
    }

    public VOTableTable getVOTableTableMetaData() {
        if (null != vom)
            return vom.getVOTableTable();
        else
            return null;
    }


    /**
     * Get the parsed Plotting Dataset.
     *
     * @return PlotData the parsed Plotting Dataset
     */
    public PlotData getPlotData() {
        if (null == _plotdata) {
        }
        // Returns the dataset built during construction; when code 3, 4 or 5 was recorded its
        // columns exist but no row storage was created, and with code 6 it has only a catalogue
        // name.
        return _plotdata;
    }

    // get data on resource level
    private void getData(SavotResource res) {
        try {
            // A null resource leaves _plotdata null, so getPlotData then returns null.
            if (null == res) {
                _errorNum = 1;
                return;
            }
            ArrayList fieldIndex = null;

            //First create Plot data
            _plotdata = new PlotData();

            String catName = res.getDescription();
            _plotdata.setCatalogueName(catName);

            // Only the first TABLE of the resource is read.
            SavotSet tableSet = res.getTables();
            if (tableSet.getItemCount() <= 0) {
                _errorNum = 6;
                return;
            }

            SavotTable t = (SavotTable) tableSet.getItemAt(0);

            fieldIndex = getFieldData(t);

            // getTableData fills the same object and returns it, so this assignment keeps
            // _plotdata as it was.
            _plotdata = getTableData(t, fieldIndex);
            if (0 != _errorNum)
                return;

        } catch (Exception e) {
            // Failures here are printed and swallowed, so a constructor can finish with a partly
            // filled _plotdata.
            e.printStackTrace();
        }
    }


    /**
     * Copies one FIELD's description into both the column and a new VOTableField attached to it,
     * so callers can read display properties and full VOTable metadata from one object.
     */
    private void addFieldData(Column acol, SavotField field, int fieldnum) {
        String ucd = field.getUcd();
        String unit = field.getUnit();
        String datatype = field.getDataType();
        String fdName = field.getName();
        // Sometimes there are no name for the fields, use fields@id.

        if (null == fdName || fdName.trim().length() <= 0) {
            fdName = field.getId();
            if (null == fdName || fdName.trim().length() <= 0) {
                fdName = "Field " + (fieldnum + 1);
            }
        }

        acol.setName(fdName);
        acol.setUnit(unit);
        acol.setUCD(ucd);
        acol.setDatatype(datatype);

        // Extract out metadata
        VOTableField avoField = new VOTableField();
        avoField.setName(fdName);
        avoField.setUnit(unit);
        avoField.setUcd(ucd);
        avoField.setDataType(datatype);
        avoField.setId(field.getId());
        avoField.setPrecision(field.getPrecision());
        avoField.setWidth(field.getWidth());
        avoField.setRef(field.getRef());
        avoField.setArraySize(field.getArraySize());
        avoField.setType(field.getType());
        avoField.setDescription(field.getDescription());
        avoField.addAllLink(VOTableMetaDataExtractor.extractLink(field.getLinks()));

        acol.setVOField(avoField);
    }

    // get FIELD data
    private ArrayList getFieldData(SavotTable t) {
        SavotSet fieldSet = null;
        fieldSet = t.getFields();
        // An empty FIELD list records code 2 but still returns an empty index, so getTableData
        // then reads no cells.
        if (fieldSet.getItemCount() <= 0) {
            _errorNum = 2;
        }

        ArrayList fieldIndex = new ArrayList();

        String datatype = null;
        // Index entries and added columns both follow FIELD order, which lets getTableData match
        // them with running counters instead of stored column numbers.
        for (int it = 0; it < fieldSet.getItemCount(); it++) {
            SavotField field = (SavotField) fieldSet.getItemAt(it);
            datatype = field.getDataType();
            String ucd = field.getUcd();

            //Fix Right Ascension and Declination
            if (UCD_RA.equals(ucd)
                    || UCD_DEC.equals(ucd)) {
                // Extract out RA/DEC value
                if (ucd.equals(UCD_RA)) {
                    // A numeric RA is stored as given, while any other RA is parsed as
                    // space-separated hours, minutes and seconds.
                    if (null != datatype && isNumeric(datatype)) {
                        fieldIndex.add(new FieldIndexType(it, FieldIndexType.TYPE_NUMERIC));
                    } else {
                        fieldIndex.add(new FieldIndexType(it, FieldIndexType.TYPE_RA));
                    }
                }
                if (ucd.equals(UCD_DEC)) {
                    if (null != datatype && isNumeric(datatype)) {
                        fieldIndex.add(new FieldIndexType(it, FieldIndexType.TYPE_NUMERIC));
                    } else {
                        fieldIndex.add(new FieldIndexType(it, FieldIndexType.TYPE_DEC));
                    }
                }
                // Every RA or DEC column is reported as double on the plot side, while its
                // VOTableField datatype is forced to char whatever the FIELD declared.
                PlotColumn acol = new PlotColumn();
                addFieldData(acol, field, it);
                acol.setDatatype("double");
                acol.getVOField().setDataType("char");

                _plotdata.addPlotColumn(acol);
            } else if (null != datatype) {
                if (isNumeric(datatype)) {
                    fieldIndex.add(new FieldIndexType(it, FieldIndexType.TYPE_NUMERIC));
                    PlotColumn acol = new PlotColumn();
                    addFieldData(acol, field, it);
                    _plotdata.addPlotColumn(acol);
                } else {
                    fieldIndex.add(new FieldIndexType(it, FieldIndexType.TYPE_NONNUMERIC));
                    DataDisplayColumn acol = new DataDisplayColumn();
                    addFieldData(acol, field, it);
                    VOTableField avotablefield = acol.getVOField();
                    _plotdata.addDataDisplayColumn(acol);
                }
            }
        }

        printFieldIndex(fieldIndex);
        return fieldIndex;
    }

    /**
     * Exact, case-sensitive match on six VOTable datatypes; boolean, char, unicodeChar, bit and
     * the complex types count as non-numeric and go to display columns.
     */
    private boolean isNumeric(String datatype) {
        if (datatype.equals("unsignedByte") || datatype.equals("short")
                || datatype.equals("int") || datatype.equals("long")
                || datatype.equals("float") || datatype.equals("double")) {
            return true;
        } else
            return false;
    }

    // get TABLE data
    private PlotData getTableData(SavotTable t, ArrayList fieldIndex) {
        // Missing DATA, TABLEDATA or rows each record a code and return _plotdata with its columns
        // but without row storage.
        SavotData data = t.getData();
        // No data in VOTable
        if (null == data) {
            _errorNum = 3;
            return _plotdata;
        }

        // No data in VOTable
        SavotTableData tableData = data.getTableData();
        if (null == tableData) {
            _errorNum = 4;
            return _plotdata;
        }

        TRSet trSet = tableData.getTRs();
        if (null == trSet || trSet.getItemCount() <= 0) {
            _errorNum = 5;
            return _plotdata;
        }

        int numRow = trSet.getItemCount();
        // Each column gets storage for numRow values before the row loop writes to positions 0 to
        // numRow-1.
        for (int i = 0; i < _plotdata.getNumOfPlotColumns(); i++) _plotdata.getPlotColumn(i).createInstance(numRow);
        for (int i = 0; i < _plotdata.getNumOfDataDisplayColumns(); i++) _plotdata.getDataDisplayColumn(i).createInstance(numRow);
        for (int iRow = 0; iRow < numRow; iRow++) {
            SavotSet tdSet = trSet.getTDSet(iRow);

            // Counters restart for each row and line up only because fieldIndex and both column
            // lists were built in the same FIELD order; for FIELDs name(char), ra, mag(float),
            // name goes to display column 0, ra to plot column 0 and mag to plot column 1.
            int pColumnIndex = 0;
            int ddColumnIndex = 0;
            for (int iField = 0; iField < fieldIndex.size(); iField++) {
                FieldIndexType fit = (FieldIndexType) fieldIndex.get(iField);
                // Cells are fetched by the FIELD's original position, so skipped fields do not
                // shift the others; a null TD is treated as an empty cell, which numeric columns
                // store as null.
                SavotTD td = (SavotTD) tdSet.getItemAt(fit.getIndex());
                String str = null;
                if (null == td) {
                    str = "";
                } else {
                    str = td.getContent();
                }
                if (FieldIndexType.TYPE_NONNUMERIC == fit.getType()) {
                    // Just add the string
                    /************************
                     *  Start of Data Display Column
                     **************************/
                    DataDisplayColumn dp = _plotdata.getDataDisplayColumn(ddColumnIndex);
                    ddColumnIndex++;
                    if (null != dp)
                        dp.addData(str, iRow);

                } else {
                    /************************
                     *  Start of Plot Column
                     **************************/
                    //Convert string to numeric values before add double values.
                    Double value = extractColumnData(str, fit.getType());
                    // A value that fails to parse is stored as null instead of aborting the row.
                    PlotColumn p = _plotdata.getPlotColumn(pColumnIndex);
                    pColumnIndex++;
                    if (null != p)
                        p.addData(value, iRow);
                }
            }
        }
        return _plotdata;
    }

    /**
     * Extract RA
     *
     * @param posi Position in String.
     * @return Position value in numeric.
     */
    public static Double extractRA(String posi) {
        // Returns null for empty input and for any text that fails to parse, including a bare
        // number with no space in it.
        Double rr = null;
        try {
            if (null == posi || posi.trim().length() == 0)
                return rr;
            posi = posi.trim();
            float degree = 0.0f;
            float atminute = 0.0f;
            float atsecond = 0.0f;
            double r = 0.0;
            // Equal first and last space positions mean at most one space: "12 30" is hours and
            // minutes, 15*(12+30/60)=187.5 degrees. With no space both are -1, substring(0,-1)
            // throws, and null is returned.
            if (posi.indexOf(SEP_RA_DEC) == posi.lastIndexOf(SEP_RA_DEC)) {
                degree = (Float.parseFloat(posi.substring(0, posi.indexOf(SEP_RA_DEC))));
                atminute = Float.parseFloat(posi.substring(posi.indexOf(SEP_RA_DEC) + 1));
                r = 15 * (degree + atminute / (60.0f));
                rr = new Double(r);
            } else {
                // With two or more spaces, the text before the first, between the first and last,
                // and after the last are hours, minutes and seconds: "12 30 36" gives
                // 15*(12+0.5+0.01)=187.65, summed in float before widening. A doubled space leaves
                // an empty part, which fails to parse and gives null.
                degree = (Float.parseFloat(posi.substring(0, posi.indexOf(SEP_RA_DEC))));
                atminute = Float.parseFloat(posi.substring(posi.indexOf(SEP_RA_DEC) + 1, posi.lastIndexOf(SEP_RA_DEC)));
                atsecond = Float.parseFloat(posi.substring(posi.lastIndexOf(SEP_RA_DEC) + 1));
                r = 15 * (degree + atminute / (60.0f) + atsecond / (3600.0f));
                rr = new Double(r);
            }
        }catch(Exception e){
            // unparsable position yields null
        }
        return rr;
    }

    /**
     * Extract Declination.
     *
     * @param posi Position in String.
     * @return Position value in numeric.
     */
    public static Double extractDEC(String posi) {
        Double rr = null;
        try{
            if (null == posi || posi.trim().length() == 0)
                return rr;
            posi = posi.trim();
            float degree = 0.0f;
            float atminute = 0.0f;
            float atsecond = 0.0f;
            double r = 0.0;
            // A leading sign is skipped when parsing degrees and then applied to the whole sum, so
            // "-12 30 36" gives -(12+0.5+0.01)=-12.51.
            int signs = 1;
            int starts = 0;
            if (posi.charAt(0) == '-') {
                signs = -1;
                starts = 1;
            }
            if (posi.charAt(0) == '+') {
                signs = 1;
                starts = 1;
            }

            // Same one-space versus two-space split as extractRA, without the factor 15, so "+45
            // 30" gives 45.5.
            if (posi.indexOf(SEP_RA_DEC) == posi.lastIndexOf(SEP_RA_DEC)) {
                degree = (Float.parseFloat(posi.substring(starts, posi.indexOf(SEP_RA_DEC))));
                atminute = Float.parseFloat(posi.substring(posi.indexOf(SEP_RA_DEC) + 1));
                r = signs * (degree + atminute / (60.0f));
                rr = new Double(r);
            } else {
                degree = (Float.parseFloat(posi.substring(starts, posi.indexOf(SEP_RA_DEC))));
                atminute = Float.parseFloat(posi.substring(posi.indexOf(SEP_RA_DEC) + 1, posi.lastIndexOf(SEP_RA_DEC)));
                atsecond = Float.parseFloat(posi.substring(posi.lastIndexOf(SEP_RA_DEC) + 1));
                r = signs * (degree + atminute / (60.0f) + atsecond / (3600.0f));
                rr = new Double(r);
            }
        }catch(Exception e){
            // unparsable position yields null
        }
        return rr;
    }

    /**
     * Turns one cell into a Double by mode; empty text and NumberFormatException give null, and
     * TYPE_NONNUMERIC cells never arrive here because getTableData sends them to display columns.
     */
    private Double extractColumnData(String dataValue, int modeIndex) {
        Double dblValue = null;
        if (null == dataValue || dataValue.trim().length() <= 0) {
            dblValue = null;
        } else {
            try {
                if (modeIndex == FieldIndexType.TYPE_RA) {
                    dblValue = extractRA(dataValue);
                } else if (modeIndex == FieldIndexType.TYPE_DEC) {
                    dblValue = extractDEC(dataValue);
                } else if (modeIndex == FieldIndexType.TYPE_NUMERIC) {
                    // Plain numeric cells use Double's string parsing, so forms such as 1e3 or NaN
                    // are accepted.
                    dblValue = new Double(dataValue);
                }
            } catch (NumberFormatException nfe) {
                dblValue = null;
            }
        }
        return dblValue;
    }

    /**
     * Pairs a FIELD's position in the TABLE with how its cells are parsed; as an inner class its
     * instances belong to a SAVOTParser.
     */
    class FieldIndexType {
        //Check RA and DEC
        public final static int TYPE_NUMERIC = 0;
        public final static int TYPE_RA = 1;
        public final static int TYPE_DEC = 2;
        public final static int TYPE_NONNUMERIC = 3;   //Non-numeric data types

        private int _index = 0;
        private int _type = TYPE_NUMERIC;

        public FieldIndexType(int idx, int t) {
            _index = idx;
            _type = t;
        }

        public int getIndex() {
            return _index;
        }

        public int getType() {
            return _type;
        }

    }

    // Test use only
    public static void main(String[] args) throws IOException, DataNotFoundException, VOTableParseException {
        // Parses the location given as the first argument with the two-argument constructor and
        // prints only a progress message.
        if (args.length == 0)
            System.out.println("Usage: java SAVOTParser <source> ");
        else {
            SAVOTParser sp = new SAVOTParser(args[0], true);
            System.out.println("Getting data... ");
        }
    }


    /**
     * Prints each plot column's name followed by its values, row by row.
     */
    private static void printVOTableData(PlotData pd) {
        PlotColumn pc = null;

        System.out.println("Printing Plot Data.");
        if (null != pd) {
            System.out.println("Number of columns is " + pd.getNumOfPlotColumns());
            for (int n = 0; n < pd.getNumOfPlotColumns(); n++) {
                pc = pd.getPlotColumn(n);
                System.out.println(pc.getName());
                for (int k = 0; k < pc.getNumOfRows(); k++) System.out.println(pc.getData(k));
            }
        }
    }                        //only for test

    private static void printFieldIndex(ArrayList fieldIndex) {
        for (int i = 0; i < fieldIndex.size(); i++) {
            FieldIndexType fit = (FieldIndexType) fieldIndex.get(i);
        }
    }

    /**
     * Prints the counts of both column kinds, then names and values of the display columns only.
     */
    private static void printPlotData(PlotData pd) {
        if (null == pd) {
            System.out.println("Plot data is null.");
            return;
        }

        System.out.println("Number of plot columns is = " + pd.getNumOfPlotColumns());
        System.out.println("Number of data display columns is = " + pd.getNumOfDataDisplayColumns());
        for (int i = 0; i < pd.getNumOfDataDisplayColumns(); i++) {
            DataDisplayColumn dp = pd.getDataDisplayColumn(i);
            System.out.println("Column name = " + dp.getName());
            if (null != dp) {
                for (int j = 0; j < dp.getNumOfRows(); j++) {
                    System.out.println(dp.getData(j));
                }
            }
        }
    }
}

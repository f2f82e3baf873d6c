/*
 * Builds typed columns from a FITS binary table extension and fills them with the table's cell
 * values. setBinaryMetaData reads the field count, row count and each field's TTYPE, TUNIT, TDIM
 * and TFORM keywords from the header. setDataType turns each TFORM into a PlotColumn, used only
 * for single-valued numeric fields, or a DataDisplayColumn, and records the choice in two
 * per-field arrays. addBinaryData then walks every row and feeds each cell to its column. It finds
 * each column by counting plot and display fields separately, so it must run after all columns
 * have been added in header order, as setBinaryMetaData does at its end.
 */
package com.tormeren.fitscomponents;

import com.tormeren.votable.Column;
import com.tormeren.votable.DataDisplayColumn;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;

import java.lang.reflect.Array;

import nom.tam.fits.BasicHDU;
import nom.tam.fits.BinaryTable;
import nom.tam.fits.FitsException;
import nom.tam.fits.Header;
import nom.tam.util.ArrayFuncs;

/**
 * FitsBinaryParser reads the header information
 * about the Binary table and  later classifies the
 * columns of the table on the basis of their properties such as
 * plot type columns which contain numerical
 * data and displaytype columns which contain
 * character data.
 */

public class FitsBinaryParser {

    /**
     * The shared PlotData that receives every column built here; FitsReader attaches it to a table
     * before this parser runs.
     */
    private PlotData _plotData;
    /**
     * Number of fields from TFIELDS; it bounds every per-field array and loop.
     */
    private int _noOfFields;
    /**
     * Number of rows from NAXIS2; it sizes each column and bounds the row loop in addBinaryData.
     */
    private int _rowCount;
    /**
     * Indexed by field number: true only for fields stored as PlotColumns, which decides the
     * branch taken in addBinaryData.
     */
    boolean [] isPlotColumn;
    /**
     * Indexed by field number: the datatype name given to each column, which picks the Array
     * getter used for its cells.
     */
    private String [] _columnDataType;


    /**
     * FitsBinaryParser The constructor
     * @param plotData
     */
    public FitsBinaryParser(PlotData plotData){
        _plotData=plotData;
    }


    /**
     * setBinaryMetaData method reads the
     * header information from the Fits file such as
     * datatype,column name etc and feeds two append it to
     * the respective PlotData objects on the basis of their
     * subclass(plot or display) thereby classifying the columns.
     *
     * In this method  the noOfColumns and the noOfRows in the table are set.
     */
    public void setBinaryMetaData(Header h, BasicHDU currentHDU)throws FitsException {

        // Both header values must be read before the arrays below are sized and before
        // addBinaryData loops over them.
        _rowCount=h.getIntValue("NAXIS2");
        _noOfFields=h.getIntValue("TFIELDS");
        int j = 0;

        // setDataType writes into these two arrays at the field's index, so they must exist before
        // it is called.
        _columnDataType =new String[_noOfFields];
        Column column;
        isPlotColumn =new boolean[_noOfFields];//to mark whether it is a plot column
        for (int columnCount=0; columnCount < _noOfFields; columnCount++) {
            column=null;//initializing the column object
            String columnName = h.getStringValue("TTYPE"+(columnCount+1));

            if (columnName == null) {
                // Both numbers are appended as text, so an unnamed field at index 2 is called
                // "Column_21".
                columnName="Column_"+(columnCount)+(j+1);
            }

            // TDIM, when present, is passed on unchanged as the column's array size.
            String arraySize = h.getStringValue("TDIM"+(columnCount+1));
            String unit = h.getStringValue("TUNIT"+(columnCount+1));
            String datatype=h.getStringValue("TFORM"+(columnCount+1));
            char[] datatypeCharArray= datatype.toCharArray();

            int t = 0;
            String element_size = "";
            // Without TDIM, the leading digits of TFORM become the array size: "10E" gives "10",
            // while "E" gives an empty string.
            if(arraySize == null || arraySize.trim().equals("")) {
                while (t < datatypeCharArray.length
                        && Character.isDigit(datatypeCharArray[t])) {
                    int num = Character.getNumericValue(datatypeCharArray[t]);
                    element_size = element_size+num;
                    t++;
                }
                arraySize = element_size;
            }
            // classify the field by the leading part of its TFORM value
            t = 0;
            // An empty TFORM skips every branch and leaves column null.
            if (t < datatypeCharArray.length) {

                // A leading 'P' marks a variable-length array descriptor, so the field is never
                // treated as a single value.
                if (datatypeCharArray[t]=='P') {
                    column=this.setDataType(datatype, false, columnCount, arraySize);
                }

                else if (Character.isDigit(datatypeCharArray[t])) {
                    int num = Character.getNumericValue(datatypeCharArray[t]);
                    // Only a repeat count of exactly 1 can mean a single value: "1J" is single,
                    // while "12E" and "1PE" are arrays.
                    if ( num==1) {
                        if(Character.isDigit(datatypeCharArray[t+1]) || datatypeCharArray[t+1]=='P' || datatypeCharArray[t+1]=='Q') {
                            /**
                             * the repeat count has more digits, or a
                             * variable-length descriptor follows, so the field is an array
                             */
                            column=this.setDataType(datatype, false, columnCount, arraySize);
                        }
                        else {
                            /**
                             * a repeat count of 1 is followed by the type
                             * of the field, so it holds a single value
                             */
                            column=this.setDataType(datatype, true, columnCount, arraySize);
                        }
                    }
                    else if(num==0) {
                        // a repeat count of 0 means the field has no elements
                        column=this.setDataType(datatype, false, columnCount, arraySize);
                    }
                    else {
                        // it is an array
                        column=this.setDataType(datatype, false, columnCount, arraySize);
                    }
                }
                /**
                 * if first character in Datatype is J or L or X or B or I or A or
                 * E or D or C or M or K, the field holds a single value
                  */
                else if(datatype.startsWith("J") || datatype.startsWith("L")
                        || datatype.startsWith("X") || datatype.startsWith("B")
                        ||datatype.startsWith("I") || datatype.startsWith("A")
                        ||datatype.startsWith("E") || datatype.startsWith("D")
                        ||datatype.startsWith("C") || datatype.startsWith("M")
                        ||datatype.startsWith("K")) {
                    // A TFORM with no leading digits has an implied repeat count of 1, so the size
                    // is "1" even when TDIM gave a different value.
                    int repeatCount=1;
                    column=this.setDataType(datatype, true, columnCount, "" + repeatCount);
                }
                else {
                    // Any other leading character is handled as a multi-valued field.
                    column=this.setDataType(datatype, false, columnCount, arraySize);
                }//end of else
            }//if
            // The name, UCD and unit are set after setDataType has picked the column subclass.
            column.setName(columnName);
            column.setUCD(" ");
            column.setUnit(unit);

            // Storage for every row is created up front, since addBinaryData stores each value by
            // its row index.
            column.createInstance(_rowCount);
            // Columns of each kind are appended in header order, which is the order addBinaryData
            // counts them in.
            if(column instanceof PlotColumn)
                _plotData.addPlotColumn((PlotColumn)column);
            else if(column instanceof  DataDisplayColumn)
                _plotData.addDataDisplayColumn((DataDisplayColumn)column);
        } //for
        // Data is loaded only after every column exists, because addBinaryData looks columns up by
        // position.
        this.addBinaryData(currentHDU);
    }
    /**
     * Scans every character of the TFORM value, and each matching type letter builds a fresh
     * column, so the last type letter in the string decides the result, for example "1J" gives an
     * int PlotColumn. Returns null when no character matches. It writes isPlotColumn and
     * _columnDataType at columnCount, so setBinaryMetaData must have allocated them first.
     */
    public Column setDataType(String argumentType, boolean isSingleValue, int columnCount, String arraySizeString) {
        char[] datatypeCharArray1=argumentType.toCharArray();
        Column column=null;
        //numeric fields holding a single value become plot columns
        if(isSingleValue){
            for(int a=0; a<datatypeCharArray1.length;a++) {
                if(datatypeCharArray1[a]=='I') {
                    isPlotColumn[columnCount]=true;
                    column=new PlotColumn();
                    column.setDatatype("short");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }
                else if(datatypeCharArray1[a]=='J') {
                    isPlotColumn[columnCount]=true;
                    column=new PlotColumn();
                    column.setDatatype("int");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }
                else if(datatypeCharArray1[a]=='E') {
                    isPlotColumn[columnCount]=true;
                    column=new PlotColumn();
                    column.setDatatype("float");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }

                else if(datatypeCharArray1[a]=='D') {
                    isPlotColumn[columnCount]=true;
                    column=new PlotColumn();
                    column.setDatatype("double");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }

                else if(datatypeCharArray1[a]=='B') {
                    isPlotColumn[columnCount]=true;
                    column=new PlotColumn();
                    // FITS B fields hold bytes that addBinaryData reads as 0 to 255 by masking
                    // with 0xFF.
                    column.setDatatype("unsignedByte");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }
                else if(datatypeCharArray1[a]=='K') {
                    isPlotColumn[columnCount]=true;
                    column=new PlotColumn();
                    column.setDatatype("long");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }
                else if(datatypeCharArray1[a]=='L') {
                    isPlotColumn[columnCount]=false;
                    column=new DataDisplayColumn();
                    column.setDatatype("boolean");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }
                else if(datatypeCharArray1[a]=='X') {
                    isPlotColumn[columnCount]=false;
                    column=new DataDisplayColumn();
                    column.setDatatype("bit");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }
                else if(datatypeCharArray1[a]=='C') {
                    isPlotColumn[columnCount]=false;
                    column=new DataDisplayColumn();
                    column.setDatatype("floatComplex");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }
                else if(datatypeCharArray1[a]=='M') {
                    isPlotColumn[columnCount]=false;
                    column=new DataDisplayColumn();
                    column.setDatatype("doubleComplex");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }
                // A plain if rather than else if, so an 'A' is checked even after another letter
                // matched on this character.
                if(datatypeCharArray1[a]=='A') {
                    isPlotColumn[columnCount]=false;
                    column=new DataDisplayColumn();
                    column.setDatatype("char");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }
            }
            // The caller dereferences the returned column at once, so a TFORM with no type letter
            // leads to an exception there.
            return column;
        }
        else{

            // Every array-valued field becomes a DataDisplayColumn, numeric ones included, and
            // addBinaryData shows it as text.
            for(int a=0; a<datatypeCharArray1.length;a++) {
                if(datatypeCharArray1[a]=='I') {
                    isPlotColumn[columnCount]=false;
                    column=new DataDisplayColumn();
                    column.setDatatype("short");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }
                else if(datatypeCharArray1[a]=='J') {
                    isPlotColumn[columnCount]=false;
                    column=new DataDisplayColumn();
                    column.setDatatype("int");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }
                else if(datatypeCharArray1[a]=='E') {
                    isPlotColumn[columnCount]=false;
                    column=new DataDisplayColumn();
                    column.setDatatype("float");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }
                else if(datatypeCharArray1[a]=='D') {
                    isPlotColumn[columnCount]=false;
                    column=new DataDisplayColumn();
                    column.setDatatype("double");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }
                else if(datatypeCharArray1[a]=='B') {
                    isPlotColumn[columnCount]=false;
                    column=new DataDisplayColumn();
                    column.setDatatype("unsignedByte");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }
                else if(datatypeCharArray1[a]=='K') {
                    isPlotColumn[columnCount]=false;
                    column=new DataDisplayColumn();
                    column.setDatatype("long");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }
                else if(datatypeCharArray1[a]=='L') {
                    isPlotColumn[columnCount]=false;
                    column=new DataDisplayColumn();
                    column.setDatatype("boolean");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }
                else if(datatypeCharArray1[a]=='X') {
                    isPlotColumn[columnCount]=false;
                    column=new DataDisplayColumn();
                    column.setDatatype("bit");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }
                else if(datatypeCharArray1[a]=='C') {
                    isPlotColumn[columnCount]=false;
                    column=new DataDisplayColumn();
                    column.setDatatype("floatComplex");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }
                else if(datatypeCharArray1[a]=='M') {
                    isPlotColumn[columnCount]=false;
                    column=new DataDisplayColumn();
                    column.setDatatype("doubleComplex");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }
                if(datatypeCharArray1[a]=='A') {
                    isPlotColumn[columnCount]=false;
                    column=new DataDisplayColumn();
                    column.setDatatype("char");
                    _columnDataType[columnCount]=column.getDatatype();
                    column.setArraySize(arraySizeString);
                }
            }
            return column;
        }
    }


    /**
     * For each row, reads every field's cell and adds it to its column at that row index. The plot
     * and display counters restart at -1 on each row, so the n-th plot field in header order
     * always maps to getPlotColumn(n), and likewise for display fields.
     */
    public void addBinaryData(BasicHDU currentHDU) throws FitsException {

        int currentPlotColumn  = -1;
        int currentDisplayColumn = -1;
        double value1 ;
        int value2;
        BinaryTable binaryData  = (BinaryTable) currentHDU.getData();
        int columnCount =0;
        int rowOfArray=0;//row value for a column which is an array
        int noOfElements = 0;
        int count =0;
        for( int rowNumber = 0; rowNumber < _rowCount; rowNumber++) {

            // getRow returns one entry per field; for plot fields that entry is an array whose
            // element 0 holds the value.
            Object []rows = binaryData.getRow(rowNumber);
            currentPlotColumn   = -1 ;
            currentDisplayColumn = -1;

            for(int j =0;j < _noOfFields;j++){
                Object cell = rows[j];
                // The choice made in setDataType is reused here, so both methods must agree on
                // which fields are plot fields.
                if (isPlotColumn[j]==true) {
                    currentPlotColumn++;
                    // Plot columns are counted only among plot fields, so this index differs from
                    // j whenever a display field comes earlier.
                    PlotColumn xpc = _plotData.getPlotColumn(currentPlotColumn);

                    if( _columnDataType[j].equals("float") || _columnDataType[j].equals("double")){
                            // Array.getDouble reads float and double values, and every plot value
                            // is stored as a Double.
                            value1 =  Array.getDouble(rows[j], 0);
                            xpc.addData(new Double(value1), rowNumber);
                    }

                    else if(_columnDataType[j].equals("int")
                    ){
                        // The int is widened to double without loss, because every int fits
                        // exactly in a double.
                        value2 = Array.getInt(rows[j], 0);
                        xpc.addData(new Double(value2), rowNumber);


                    }
                    else if(_columnDataType[j].equals("long")
                            ){
                        // A long is converted to double, which is exact only up to 2^53; for
                        // example, 2^53 + 1 is stored as 2^53.
                        value1 = Array.getLong(rows[j], 0);
                        xpc.addData(new Double(value1), rowNumber);

                    }
                    else if(_columnDataType[j].equals("short")
                            ){
                        // The short is widened, so a stored -5 becomes -5.0.
                        value1 = Array.getShort(rows[j], 0);
                        xpc.addData(new Double(value1), rowNumber);
                    }
                    else if(_columnDataType[j].equals("unsignedByte")
                            ){
                        // Masking with 0xFF reads the byte as unsigned: a stored -3 becomes 253.
                        value1 = Array.getByte(rows[j], 0) & 0xFF;
                        xpc.addData(new Double(value1), rowNumber);
                    }
                }

                else {
                    // Display fields are counted separately from plot fields, keeping the same
                    // header order in which they were added.
                    currentDisplayColumn++;
                    DataDisplayColumn xpc1 = _plotData.getDataDisplayColumn(currentDisplayColumn);
                    String s = "";
                    // String cells, such as character fields, are stored as they are.
                    if (cell instanceof String) {
                        s = (String) cell;
                    }

                    else {
                        // Flattening turns a multi-dimensional cell into a one-dimensional array,
                        // so a single loop can reach every element.
                        cell = ArrayFuncs.flatten(cell);
                        int length = Array.getLength(cell);
                        s = "";
                        for (int i = 0; i < length; i++) {
                            // Elements are joined with no separator, so an int cell holding 1, 2
                            // and 3 becomes "123"; unsigned bytes are masked to 0 to 255 first.
                            s += _columnDataType[j].equals("unsignedByte") ? "" + (Array.getByte(cell, i) & 0xFF) : "" + Array.get(cell, i);
                        }
                    }
                    // The text is stored at the same row index that createInstance sized the
                    // column for.
                    xpc1.addData(s, rowNumber);
                }
            }//for j
        }//for rowNumber

    }//addBinaryData()
}//class FitsBinaryParser

package com.tormeren.fitscomponents;

import com.tormeren.votable.Column;
import com.tormeren.votable.DataDisplayColumn;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;

import java.lang.reflect.Array;

import nom.tam.fits.AsciiTable;
import nom.tam.fits.BasicHDU;
import nom.tam.fits.FitsException;
import nom.tam.fits.Header;

/**
 * FitsAsciiParser reads the header information
 * about the Ascii table and  later classifies the
 * columns of the table on the basis of their properties such as
 * plot type columns which contain numerical
 * data and displaytype columns which contain
 * character data.
 */
public class FitsAsciiParser {

    private PlotData _plotData ;
    private int _rowCount; //noOfRows
    private int _noOfFields;
    String[] _columnsDatatype;

    /**
     * FitsAsciiParser The constructor
     * @param plotData
     */
    public FitsAsciiParser(PlotData plotData) {
        _plotData = plotData;
    }

    /**
     * setAsciiMetaData method reads the
     * header information from the Fits file such as
     * datatype,column name etc and feeds two append it to
     * the respective PlotData objects on the basis of their
     * subclass(plot or display) thereby classifying the columns.
     *
     * In this method  the noOfColumns and the noOfRows in the table are set.
     */
    public void setAsciiMetaData(Header h, BasicHDU currentHDU) throws FitsException{

        int extCount=0;
        Column column = null;
        String columnName;

        // As the FITS standard defines them, NAXIS2 holds the row count and TFIELDS the number of
        // fields.
        _rowCount = h.getIntValue("NAXIS2");
        _noOfFields = h.getIntValue("TFIELDS");

        _columnsDatatype = new String[_noOfFields];
        AsciiTable asciiData = (AsciiTable) currentHDU.getData();
        // The class of each cell in row 0 decides every column's type; a table with no rows uses the
        // class of each whole column instead. Each cell is a one-element array of the column's type.
        Object []row0 = _rowCount > 0 ? asciiData.getRow(0) : null;
        for( int j = 0; j < _noOfFields; j++) {
            column = null;
            columnName = h.getStringValue("TTYPE"+(j+1));
            String unit = h.getStringValue("TUNIT"+(j+1));

            Object o = row0 != null ? row0[j] : asciiData.getColumn(j);

            // Only these seven array classes are recognised. String arrays become display columns
            // and every numeric array becomes a plot column.
            if (o.getClass() == new int[0].getClass()) {
                column = new PlotColumn();
                column.setDatatype("int");
                _columnsDatatype[j] = column.getDatatype();
            }

            if (o.getClass() == new float[0].getClass()){
                column = new PlotColumn();
                column.setDatatype("float");
                _columnsDatatype[j] = column.getDatatype();
            }
            else if (o.getClass() == new short[0].getClass()){
                column = new PlotColumn();
                column.setDatatype("short");
                _columnsDatatype[j] = column.getDatatype();
            }
            else if ( o.getClass() == new long[0].getClass()){
                column = new PlotColumn();
                column.setDatatype("long");
                _columnsDatatype[j] = column.getDatatype();
            }
            else if ( o.getClass() == new double[0].getClass()){
                column = new PlotColumn();
                column.setDatatype("double");
                _columnsDatatype[j] = column.getDatatype();
            }
            else if ( o.getClass() == new byte[0].getClass()){
                column = new PlotColumn();
                column.setDatatype("byte");
                _columnsDatatype[j] = column.getDatatype();
            }
            else if ( o.getClass() == new String[0].getClass()){
                column = new DataDisplayColumn();
                column.setDatatype("char");
                _columnsDatatype[j] = column.getDatatype();
            }

            column.setName(columnName);
            column.setUCD("");
            column.setUnit(unit);

            // Storage for all rows is created before addAsciiData writes values by row index.
            column.createInstance(_rowCount);

            // The order in which columns are added here fixes their index in the plot and display
            // lists. addAsciiData finds each column again by counting fields of each kind in this
            // same order.
            if (column instanceof PlotColumn) {
                _plotData.addPlotColumn ((PlotColumn)column);
            }
            else if (column instanceof DataDisplayColumn){
                _plotData.addDataDisplayColumn ((DataDisplayColumn)column);
            }

        }
        this.addAsciiData(currentHDU);

    }

    /**
     * addAsciiData method appends the data of the Ascii
     * Table to the plot & display table objects.
     */
    public void addAsciiData(BasicHDU currentHDU)throws FitsException {


        int currentPlotColumn = -1;
        int currentDisplayColumn = -1;
        Column column = null;
        int columnNumber =0;

        for( int rowNumber = 0; rowNumber < _rowCount; rowNumber++) {

            AsciiTable asciiData = (AsciiTable) currentHDU.getData();
            Object []row = asciiData.getRow(rowNumber);
            currentPlotColumn=-1;
            currentDisplayColumn=-1;
            columnNumber =0;

            for( int j =0; j < _noOfFields; j++, columnNumber++) {
                // The nth numeric field is the nth plot column and the nth other field is the nth
                // display column. This is why both counters restart at -1 for every row.
                if( isNumericColumn(_columnsDatatype[columnNumber])) {

                    currentPlotColumn++;
                    PlotColumn xpc = _plotData.getPlotColumn(currentPlotColumn);
                    if(_columnsDatatype[columnNumber].equals("float")){
                        // Element 0 of the one-element cell array holds the field's value.
                        float f = Array.getFloat(row[columnNumber],0);
                        xpc.addData(new Double(f), rowNumber);
                    }

                    if(_columnsDatatype[columnNumber].equals("double")){
                        double f = Array.getDouble(row[columnNumber],0);
                        xpc.addData(new Double(f), rowNumber);
                    }

                    if(_columnsDatatype[columnNumber].equals("int")){
                        int f = Array.getInt(row[columnNumber],0);
                        xpc.addData(new Double(f), rowNumber);
                    }

                    if(_columnsDatatype[columnNumber].equals("long")){
                        long f = Array.getLong(row[columnNumber],0);
                        // Every value is stored as a Double, so a long above 2^53 rounds:
                        // 9007199254740993 becomes 9007199254740992.
                        xpc.addData(new Double(f), rowNumber);
                    }

                    if(_columnsDatatype[columnNumber].equals("short")){
                        short f = Array.getShort(row[columnNumber],0);
                        xpc.addData(new Double(f), rowNumber);
                    }

                    if(_columnsDatatype[columnNumber].equals("byte")){
                        byte f = Array.getByte(row[columnNumber],0);
                        xpc.addData(new Double(f), rowNumber);
                    }

                }

                else{
                    currentDisplayColumn++;
                    DataDisplayColumn xpc = _plotData.getDataDisplayColumn(currentDisplayColumn);
                    // A text cell arrives as a one-element String array.
                    xpc.addData(((String[])row[columnNumber])[0], rowNumber);
                }

            }
        }

    }


    /**
     * isNumericColumn checks for the numerical columns.
     * @return true if the column datatype is numeric like byte,short,int etc.
     */
    private boolean isNumericColumn( String datatype){

        // Matching ignores case, so the type name "unsignedByte" also counts as numeric.
        if( datatype.equalsIgnoreCase("byte") ||
                datatype.equalsIgnoreCase("unsignedbyte") ||
                datatype.equalsIgnoreCase("short") ||
                datatype.equalsIgnoreCase("int") ||
                datatype.equalsIgnoreCase("long") ||
                datatype.equalsIgnoreCase("float") ||
                datatype.equalsIgnoreCase("double") ){
            return true;
        }
        else {
            return false;
        }
    }

}

package com.tormeren.fitscomponents;

import com.tormeren.votable.PlotData;
import com.tormeren.votable.VOTable;
import com.tormeren.votable.VOTableResource;
import com.tormeren.votable.VOTableTable;

import java.io.IOException;

import nom.tam.fits.BasicHDU;
import nom.tam.fits.Fits;
import nom.tam.fits.FitsException;
import nom.tam.fits.Header;

/**
 * FitsReader reads the fits file and starts the operation
 * on the HDUs.
 */
public class FitsReader {
    /**
     *The VOTable object in which the
     * Fits file is being read.
     */
    VOTable voTable;
    /**
     * The Fits object that is reading
     * the Fits file.
     */
    private Fits fits;
    /**
     * The PlotData object which stores the
     * data in the form of PlotColumns and
     * DisplayColumns.
     */
    private PlotData _plotData;

    /**
     * The constructor creates a Fits instance
     * given the path name.
     * @param filePath The path name of the file on the local file system.
     */
    public FitsReader(String filePath) throws FitsException {
        fits = new Fits(filePath);

    }

    /**
     * parseFits parses the HDUs and reads the header information
     * and the data and creates a table parser to
     * store the data.
     * A <i>FitsAsciiParser</i> is created if the current HDU is
     * a Ascii table else a <i>FitsBinaryParser</i> is created.
     *@return true if the Fits file is successfully parsed else
     * returns false
     */
    public boolean parseFits()throws FitsException, IOException {
        int extNum = 0;
        BasicHDU currentHDU;
        /**VOTable is created */
        voTable= new VOTable();
        /**A VOTableResource is created */
        VOTableResource voTableResource = new VOTableResource();
        voTableResource.setName("Resource1");
        voTable.addVOTableResource(voTableResource);
        /**
         * Each table HDU is added to the VOTableTable with a
         * correspnding PlotData object.
         */
        try {
            while(true) {
                // readHDU returns null once the file has no more HDUs.
                currentHDU = fits.readHDU();
                if (currentHDU != null) {
                    currentHDU.info();
                    Header h = currentHDU.getHeader();

                    // HDU 0 is the primary HDU and is never parsed as a table.
                    if(extNum != 0) {//for primaryHDU data associated is not known
                        String fitsType = h.getStringValue("XTENSION");

                        // Per the FITS standard, TABLE marks an ASCII table and BINTABLE a binary
                        // table. Other extensions are counted but skipped.
                        if(fitsType.equals("TABLE")
                                || fitsType.equals("BINTABLE")) {
                            VOTableTable voTableTable = new VOTableTable();
                            // Names follow the HDU index, so a BINTABLE after an IMAGE extension
                            // becomes "Table2".
                            voTableTable.setName("Table"+(extNum));
                            // Each table gets its own PlotData, which its parser fills.
                            _plotData = new PlotData();
                            voTableTable.setPlotData(_plotData);
                            voTableResource.addVOTableTable(voTableTable);
                            if(fitsType.equals("TABLE")){
                                FitsAsciiParser fitsAscii = new FitsAsciiParser(_plotData);
                                fitsAscii.setAsciiMetaData(h, currentHDU);
                            }
                            else{
                                FitsBinaryParser fitsBinary = new FitsBinaryParser(_plotData);
                                fitsBinary.setBinaryMetaData(h, currentHDU);
                            }
                        }
                    }//if
                    extNum++;
                }
                else { //no more file data
                    break;
                }
            }
            /**if there are no HDUs in the Fits file or the file
             * consists of an HDU of type Primary then the
             * file is not supported.
             */
            if(currentHDU == null && extNum==0 ||
                    extNum==1 ) return false;
            else return true;
        }
        catch(Exception e) {
            // Any failure, including one from a parser, is printed and reported as false. Tables
            // added before the failure stay in voTable.
            System.out.println(e.getMessage());
            return false;
        }
        finally {
            if (fits.getStream() != null) {
                fits.getStream().close();
            }
        }
    }

    /**
     *
     * @return The VOTable instance which stores
     * the HDUs in the Fits file.
     */
    public VOTable getVOTable() { return voTable; }


}

package com.tormeren.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.io.File;
import java.text.DecimalFormat;

import javax.swing.JComponent;

/**
 *  Constants used and utilities methods are here.
 *
 */
public class JVTUtil {
    //font default
    /**
     *  PLOT_FONT_PLAIN to be used for plot normal text.
     */
    public static final String PLOT_FONT_PLAIN = "Helvetica-PLAIN-12";
    /**
     * PLOT_FONT_BOLD to be used for plot bold text.
     */
    public static final String PLOT_FONT_BOLD = "Helvetica-BOLD-12";
    /**
     * Title font to be used with plot title
     */
    public static final String TITLE_FONT_BOLD = "Helvetica-BOLD-14";
    /**
     * Superscript font
     */
    public static final String SUPERSCRIPT_FONT_PLAIN = "Helvetica-PLAIN-9";
    public static final String NO_FILTER = "None";


    //Max Rows count
    public static final int MAX_ROWS_COUNT = 6;
    public static final int VOTABLE_TEXT_INPUT_WIDTH = 25;

    //buttons labels
    /**
     * ZOOM_LABEL button text
     */
    public static final String ZOOM_LABEL = "Zoom";
    /**
     * These labels go with the ButtonMode codes ZOOM, SELECT, UNSELECT and NONE.
     */
    public static final String SELECT_LABEL = "Select";
    public static final String UNSELECT_LABEL = "UnSelect";
    public static final String NONE_LABEL = "None";

    /**
     * number of rows dislayed in  votable (default)
     */
    public static final int NO_OF_ROWS_DISPLAYED = 100;

    //conditions
    /**
     * to be used when external vt window isdisplaying
     */

    public static final boolean DISPLAYING_VOTABLE = false;
    /**
     * to be used when and vt  window is not displayed
     */
    public static final boolean VOTABLE_NOT_DISPLAYED = true;
    /**
     * to be used when external data window is displaying
     */
    public static final boolean DISPLAYING_DATA = false;
    /**
     * to be used when and data window is not displayed
     */
    public static final boolean DATA_NOT_DISPLAYED = true;

    /**
     * Path for images loading small
     */
    public static final String SMALL_IMAGE_PATH = "/ptolemy/plot/smallImg/";
    //for big
    public static final String LARGE_IMAGE_PATH = "/ptolemy/plot/img/";



      //default width for window
     public static final double WIDTH_PERCENTAGE=.822;
     //default height for window
     public static final double HEIGHT_PERCENGAGE=.892;
     //approx hieght percentage tuned for sub application windows
     public static final double HEIGHT_PERCENTAGE_SUBAPP=.952;
     //approx width percentage for windows without toolbar
     public static final double WIDTH_PERCENTAGE_WITHOUT_TOOLBAR=.952;

      /**
       * buttons backgroud color
       */
     public static final Color BUTTONS_COLOR = Color.lightGray;
     public static final String PSPL_DUMMY_STRING = "   ";
     public static final int MAX_COLUMN_NAME =15;
     public static final int MAX_VOTABLE_NAME =15;


    //open heavy catalogue symbol
    public static final char CATALOGUE_SEPARATOR_OPEN = '{';
    //close heavy catalogue symbol
    public static final char CATALOGUE_SEPARATOR_CLOSE = '}';
      public static final String APP_TITLE_PREFIX = "VOPlot - ";

    /**
     * supported coordinate systems (projections)
     */
    public static final String[] COOSYS_NAME = {"Mollweide", "Aitoff", "Mercator",
                                                "Sinusoidal",
                                                "Simple" };

    //COOSYS_LEGEND
    public static final String[][] COOSYS_LEGEND = {
                                                {"MOL(", ")"}, //Mollweide,
                                                {"AIT(", ")"}, //Aitoff,
                                                {"MER(", ")"}, //Mercator,
                                                {"SIN(", ")"}, //Sinusoidal,
                                                {"SMP(", ")"} //Simple
    };


     /**
      * frequently used value
      * 1/log{base e}(10)
      */
     static final public double _LOG10SCALE = 1.0 / ((double) Math.log(10));


     /**
      * default app title
      */
     public static final String APP_TITLE_DEFAULT="VOPlot";

    /**
     * wait cursor
     */
    public static final Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(
            Cursor.WAIT_CURSOR);
    /**
     * hand cursor
     */
    public static final Cursor HAND_CURSOR = Cursor.getPredefinedCursor(
            Cursor.HAND_CURSOR);
    /**
     *   to original
     */
    public static final Cursor DEFAULT_CURSOR = Cursor.getDefaultCursor();

    public static final String NO_VOTABLE_LOADED_MESSAGE =
            "NO VOTABLE LOADED";

    // <user home>/.voplot_temp/
    private static String TEMP_DIR_PATH=null;
    /**
     * This is set once in the static block below. It is null if the home directory lookup throws.
     */
    public static final String TEMP_DIRECTORY_PATH;
    static{
      try {
	// The trailing separator lets file names, such as ones built with TEMPFILE_PREFIX, be appended
	// directly.
	TEMP_DIR_PATH=new StringBuffer().append(System.getProperty("user.home")).append(
					File.separator).append(".voplot_temp").append(File.separator)
	  .toString();
      }
      catch (Exception e) {
	System.out.println(e.getMessage());
      }
	// This is assigned outside the try so the final field gets exactly one value on every path, as
	// Java requires for a blank final.
	TEMP_DIRECTORY_PATH=TEMP_DIR_PATH;
    }

    /**
     * to be used as prefix for files stored in temo directory under
     * home dir
     */
    public static final String TEMPFILE_PREFIX = "temp_";

    //for double clicking
    public static final long DOUBLE_CLICK_GAP=300;




    /**
     * Callers restore the cursor with showDefaultCursor, which sets the platform default rather
     * than whatever cursor was there before.
     */
    public static void showWaitCursor(final Component widget) {
        widget.setCursor(JVTUtil.WAIT_CURSOR);
    }

        /**
         * shows default cursor
         * @param widget Component
         */
        public static void showDefaultCursor(final Component widget) {
            widget.setCursor(JVTUtil.DEFAULT_CURSOR);
        }

        /**
         * shows hand cursor
         * @param widget Component
         */
        public static void showHandCursor(final Component widget) {
            widget.setCursor(JVTUtil.HAND_CURSOR);
    }


     /**
         * Sets the plain plot font
         * @param widget JComponent whose font is changed
         */
        public static void usePlainFont(JComponent widget) {
            // Font.decode reads the name-style-size string, here Helvetica, plain, 12 point. A new
            // Font is built on each call.
            widget.setFont(Font.decode(PLOT_FONT_PLAIN));
        }

        /**
         * Sets the bold plot font
         * @param widget JComponent whose font is changed
         */
        public static void useBoldFont(JComponent widget) {
            widget.setFont(Font.decode(PLOT_FONT_BOLD));
      }


    /**
     * finds suitable format for given no
     * @param number double
     * @param format1 DecimalFormat
     * @param format2 DecimalFormat
     * @return String
     */
    public static String applyProperFormat(double number,
                                           DecimalFormat format1,
                                           DecimalFormat format2) {
        String appliedFormat = null;
        if (!Double.isNaN(number)) {

            // Callers pass the plain format first and the scientific one second. Magnitudes
            // strictly between 0.01 and 1000, and exact zero, use format1; everything else,
            // including infinities, uses format2. Example: 0.005 and 1500 both take format2.
            if (number < 1e3 && number > 1e-2 ||
                number > -1e3 && number < -1e-2) {
                appliedFormat = format1.format(number);
            } else if (number == 0) {
                appliedFormat = format1.format(number);
            } else {

                appliedFormat = format2.format(number);

            }
        } else //means not a number
        {
            // NaN is shown as this text rather than formatted.
            appliedFormat = "Invalid number";
        }

        return appliedFormat;
    }

    //method used to set no of decimal digits in the string repr of values
    //in range
    public static String[] setNoDecimalDigits(double[] range) {
        // range must hold at least two entries, with the low value at index 0 and the high value
        // at 1. Fewer decimals are kept as the span grows: two above 999, three above 99,
        // otherwise four. Example: [0, 250] gives "0.000" and "250.000". A reversed range has a
        // negative span and gets four.
        double diff = range[1] - range[0];

        DecimalFormat _format1Dec4 = new DecimalFormat("0.0000E0"); //to display super scripted
        DecimalFormat _format2Dec4 = new DecimalFormat("0.0000");
        DecimalFormat _format1Dec3 = new DecimalFormat("0.000E0"); //to display super scripted
        DecimalFormat _format2Dec3 = new DecimalFormat("0.000");
        DecimalFormat _format1Dec2 = new DecimalFormat("0.00E0"); //to display super scripted
        DecimalFormat _format2Dec2 = new DecimalFormat("0.00");
        String[] newRange = new String[2];
        if (diff > 999) {
            newRange[0] = applyProperFormat(range[0], _format2Dec2,
                                            _format1Dec2);
            newRange[1] = applyProperFormat(range[1], _format2Dec2,
                                            _format1Dec2);
        } else if (diff > 99 && diff <= 999) {
            newRange[0] = applyProperFormat(range[0], _format2Dec3,
                                            _format1Dec3);
            newRange[1] = applyProperFormat(range[1], _format2Dec3,
                                            _format1Dec3);
        } else {
            newRange[0] = applyProperFormat(range[0], _format2Dec4,
                                            _format1Dec4);
            newRange[1] = applyProperFormat(range[1], _format2Dec4,
                                            _format1Dec4);
        }

        return newRange;

    }


    // converts the value back to the string form of its column type
    public static String getInOriginalFormat(Double dataD, int columnType) {
        // A null value gives the empty string, as does an unknown column type.
        String original = "";
        if (null == dataD) {
            return original;
        }

        // Casts truncate toward zero, so 3.9 with type 4 gives "3". Character values show as
        // number text, for example "65.0".
        if (1 == columnType) { //character
            original = dataD.toString();
        } else {
            final double d = dataD.doubleValue();

            if (2 == columnType) { //byte
                original += (short) (int) d;
            } else if (3 == columnType) { //short
                original += (short) (int) d;
            } else if (4 == columnType) { //int
                original += (int) d;
            } else if (5 == columnType) { //long
                original += (long) d;
            } else if (6 == columnType) { //float
                original += (float) d;
            } else if (7 == columnType) { //double
                original += d;
            }
        }

        return original;

    }

    /**
    Returns true if text    matches the pattern string.
    */
    public static boolean matches(String text,
                                  String pattern){
	// Null or empty arguments, or a text shorter than the pattern, give false before any scan.
	if(text==null || pattern==null ||
	   pattern.length()==0 || text.length()==0)
	  return false;

	if(text.length()<pattern.length())
	    return false;

	char[] T=text.toCharArray();
	char[] P=pattern.toCharArray();
	int i=0; // index into text
	int j=0; // index into pattern

	while (i<T.length){
	    if(T[i] == P[j]){
		i++;
		j++;

		if (P.length == j)
		    return true;

	    } else {
		i=i-j+1;
		j=0;
	    }
	}
        return false;
    }

}

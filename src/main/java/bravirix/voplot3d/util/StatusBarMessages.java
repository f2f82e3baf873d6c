/*
 * Gathers the status bar texts for the plot toolbar as public string constants, one per button or
 * action, so the wording is kept in one place. Only the text lives here; the code that reads these
 * fields decides which button shows which message.
 */
package bravirix.voplot3d.util;

/**
 * Contains VOPlot3D status bar messages, These messages are displayed on
 * mouseover on the buttons
 */
public class StatusBarMessages
{

   public static final String TRANSFORMATIONS = "Create new columns.";

   public static final String STATISTICAL = "Apply statistical functions on the plotted data.";

   public static final String PLOT_PROPERTIES = "Change Plot Properties";

   public static final String DATA = "View plot data in table format.";

   /**
    * Names the selected X, Y and Z columns, so the wording assumes a plot always uses three chosen
    * columns.
    */
   public static final String PLOT = "Draw scatter plot based on the selected X,Y and Z columns.";

   public static final String OVERLAY = "To overlay plot.";

   public static final String LOGXCOLUMN = "Takes log of X column.";

   public static final String LOGYCOLUMN = "Takes log of Y column.";

   public static final String LOGZCOLUMN = "Takes log of Z column.";

   public static final String FILTER = "Create new Filters.";

   public static final String FILL_DATA = "Show complete range of data for overlaid data.";

   public static final String RESET_DATA = "Reset X, Y and Z axis ranges.";

   /**
    * Describes two input modes in one message: mouse drag for rotation and arrow keys for zoom.
    */
   public static final String ROTATE_GRAPH = "Use Mouse to Rotate Graph, Use Keyboard arrow keys for Zoom-In and Zoom-Out";

   public static final String VOTABLE_DATA = "View plot data in VOTable format.";

   public static final String VO_INDIA = "Developed By SSN.";
}

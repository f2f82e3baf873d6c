/*
 * Builds two about-box texts by string concatenation with PLOT_VERSION embedded, and prints the
 * shorter one between dashed rules to standard output.
 */
package bravirix.voplot3d.util;

public class VOPlot3DVersionInfo {

       /**
        * Not final, but both texts read it once when the class initializes, so assigning it later
        * does not change them.
        */
       public static String PLOT_VERSION = "1.0";
    
       private static String ABOUT_PLOT =
	   "3D VOPlot (3D VOTable Plotting tool) Version " +
	   PLOT_VERSION + "\n\n" +
	   "URL: http://plot.example/docs/voplot.htm" + " \n\n" +
	   "3D VOPlot is developed by Acme Software, Springfield and \n" +
	   "ERC under the Sample Sky Network initiative. \n" ;
           

	public static String ABOUT_VOPLOT = 
            " 3D VOPlot (3D VOTable Plotting tool) Version " + PLOT_VERSION + "\n\n" +
            " URL: http://plot.example/docs/voplot.htm \n\n" +
            " 3D VOPlot is developed by Acme Software, Springfield \n" +
            " (ASW  WebSite  : http://www.acme-software.example)  and   \n" +
            " Example Research Centre \n" +
            " (ERC  WebSite : http://www.erc.example) \n" +
            " under the Sample Sky Network initiative. \n\n";

	/**
	 * Prints ABOUT_PLOT, not ABOUT_VOPLOT; the longer text is reachable only through its public
	 * field.
	 */
	public static void print3DVOPlotInfo(){
		System.out.println("----------------------------------------------");
		System.out.println(ABOUT_PLOT);
		System.out.println("----------------------------------------------");
	}  
}

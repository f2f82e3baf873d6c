/*
 * Starts VOPlot as an ExtApp and loads a small table into it from memory, with no file and no
 * command-line input. The sample table lives in the static _VOTable string, which is built when
 * the class is loaded and so is complete before main runs. main takes three steps in a fixed
 * order: it launches the viewer, wraps the string's bytes in a ByteArrayInputStream, and passes
 * that stream to the ExtApp that launch returned. No state is shared beyond _VOTable, which main
 * only reads.
 */
package com.tormeren.applets;

import cds.tools.ExtApp;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Launches VOPlot as ExtApp through PlotVOApplet's launch() method and
 * loads a sample VOTable into it.
 */
public class VOPlotLaunchTry
{
	/**
	 * Sample VOTable used to exercise loading. It has two FIELDs and two TR rows. The first field,
	 * "B_V", is declared int with ucd ID_ALTERNATIVE. The second, "V", is a char array of size 13
	 * with ucd POS_EQ_RA_MAIN, and holds sexagesimal strings such as "00 00 00.0806". The XML
	 * comments, including the block of query parameters and the row-limit notes, are ignored by
	 * any XML parser. So they don't change what is loaded, and the rows actually present are the
	 * only data. Inside text and attributes, the characters <, > and " must stay written as the
	 * entities &lt;, &gt; and &quot;, or the document stops being well-formed. The FIELD order
	 * must match the TD order inside each TR, because cells are matched to fields by position.
	 */
	static String _VOTable = 
			new String(
		"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"                                                                               + 
		"<VOTABLE xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n"                                                         +  
		"xsi:noNamespaceSchemaLocation=\"http://vizier.u-strasbg.fr/xml/VOTable.xsd\">\n"                                            +    
		"<DESCRIPTION>\n"                                                                                                            +     
		"VizieR Astronomical Server: vizier-mirror.example\t2002-10-04T05:20:16\n"                                                   +      
		"Explanations and Statistics of UCDs:\t\t\tSee LINK below\n"                                                                 +              
		"In case of problem, please report to:\tquestion@simbad.u-strasbg.fr\n"                                                      +       
		"</DESCRIPTION>\n"                                                                                                           +    
		"<!-- VOTable description at  http://vizier.u-strasbg.fr/doc/VOTable/ -->\n"                                                 +        
		"<DEFINITIONS>\n"                                                                                                            +     
		"<COOSYS ID=\"J2000\" system=\"eq_FK5\" equinox=\"J2000\"/>\n"                                                               +      
		"</DEFINITIONS>\n"                                                                                                           +     
		"<!-- Parameters used for the Query:\n"                                                                                      +      
		"-from=-3\n"                                                                                                                 +       
		"-to=4\n"                                                                                                                    +     
		"-this=-3\n"                                                                                                                 +     
		"-meta=2\n"                                                                                                                  +     
		"-file=.\n"                                                                                                                  +    
		"-bgcat=DarkSeaGreen1\n"                                                                                                     +        
		"-bgtit=gray86\n"                                                                                                            +     
		"-bgdat=PapayaWhip\n"                                                                                                        +     
		"-out.max=1000\n"                                                                                                            +     
		"-out.form=XML-VOTable(1.0)\n"                                                                                               +        
		"-order=I\n"                                                                                                                 +    
		"-c=\n"                                                                                                                      +   
		"-c.eq=J2000\n"                                                                                                              +      
		"-oc.form=sexa\n"                                                                                                            +      
		"-c.r= 10\n"                                                                                                                 +    
		"-c.u=arcmin\n"                                                                                                              +     
		"-c.geom=r\n"                                                                                                                +      
		"-sort=_r\n"                                                                                                                 +     
		"-source=V/105/sky2v3r1\n"                                                                                                   +        
		"-out=SKY2000\n"                                                                                                             +      
		"SKY2000=\n"                                                                                                                 +      
		"-out=HD\n"                                                                                                                  +     
		"HD=\n"                                                                                                                      +    
		"-out=RAJ2000\n"                                                                                                             +     
		"RAJ2000=\n"                                                                                                                 +     
		"-out=DEJ2000\n"                                                                                                             +      
		"DEJ2000=\n"                                                                                                                 +      
		"-out=Vmag\n"                                                                                                                +    
		"Vmag=\n"                                                                                                                    +    
		"-out=B-V\n"                                                                                                                 +   
		"B-V=\n"                                                                                                                     +   
		"-out=U-B\n"                                                                                                                 +    
		"U-B=\n"                                                                                                                     +   
		"-out=Sp\n"                                                                                                                  +   
		"Sp=\n"                                                                                                                      +   
		"-->\n"                                                                                                                      +   
		"<INFO ID=\"Ref\" name=\"-ref\" value=\"VOTx11451\" />\n"                                                                    +       
		"<RESOURCE ID=\"yCat_5105\" name=\"V/105\">\n"                                                                               +        
		"<DESCRIPTION>SKY2000 Catalog, Version 3 (Myers+ 2000)</DESCRIPTION>\n"                                                      +         
		"<TABLE ID=\"V_105_sky2v3r1\" name=\"V/105/sky2v3r1\">\n"                                                                    + 
		"<DESCRIPTION>The Sky2000 Version 2 Catalogue</DESCRIPTION>\n"                                                              + 
		"<!-- MatchedRows: 1000 (upper limit) -->\n"                                                                                 + 
		"<!-- Now comes the definition of each field -->\n"                                                                           +
		"<FIELD name=\"B_V\" ucd=\"ID_ALTERNATIVE\" datatype=\"int\" width=\"6\">\n"                                                +
		"<DESCRIPTION>?Henry Draper &lt;III/135&gt; number</DESCRIPTION>\n"                                                          +
		"</FIELD>\n"                                                                                                                 +
		"<FIELD name=\"V\" ucd=\"POS_EQ_RA_MAIN\" ref=\"J2000\" datatype=\"char\" arraysize=\"13\" unit=\"&quot;h:m:s&quot;\">\n"        +
		"<DESCRIPTION>Right ascension (J2000) hours</DESCRIPTION>\n"                                                                 +
		"</FIELD>\n"                                                                                                                 +
		"<DATA><TABLEDATA>\n"                                                                                                        +
		"<TR><TD>224701</TD><TD>00 00 00.0806</TD></TR>\n"                                                                           +
		"<TR><TD>224700</TD><TD>00 00 00.2158</TD></TR>\n"                                          +
		"</TABLEDATA>\n"                                                                            +
		"</DATA>\n"                                                                                 +
		"<!-- Result Truncated to 1000 -->\n"                                                                                        +
		"</TABLE>\n"                                                                                                                 +
		"</RESOURCE>\n"                                                                                                              +
		"</VOTABLE>" +
		
		"\n"
	);

	/**
	 * The args array is never read. No exception is caught here, so a failure in launch or in
	 * loading propagates out of main, prints its stack trace and ends the main thread. The JVM
	 * itself stops only once no other non-daemon thread, such as an AWT event thread, is still
	 * running. The three statements must stay in this order, because the stream is handed to the
	 * object that launch returns and cannot be loaded before that object exists.
	 */
	public static void main( String [] args)
	{
		// launch is a static method on PlotVOApplet, so this class creates no applet instance
		// itself. The returned ExtApp reference is the only handle main keeps on the running
		// viewer. If launch returned null, the loadVOTable call two lines below would throw a
		// NullPointerException before any data reached the viewer. Because extApp is a local
		// variable, nothing outside main can reach the viewer through this class after main
		// returns.
		ExtApp extApp = PlotVOApplet.launch();
		// getBytes() with no argument encodes with the platform default charset, while the XML
		// prolog of the sample declares UTF-8. The sample text is plain ASCII, and ASCII
		// characters encode to the same single bytes under UTF-8 and under any ASCII-compatible
		// default charset, so a parser that follows the declared encoding sees exactly the
		// intended characters. If characters outside ASCII are added to _VOTable, the bytes follow
		// the platform charset instead and can be read differently. The ByteArrayInputStream holds
		// the whole table in memory and reads from its first byte.
		InputStream is = new ByteArrayInputStream( _VOTable.getBytes() );
		// The stream goes in as the second argument, and the first is null. The stream is never
		// closed in this method; closing a ByteArrayInputStream has no effect in any case. Once
		// this call returns, main ends, and whether the viewer stays on screen depends only on the
		// threads still running, such as any that launch started.
		extApp.loadVOTable( null, is );
	}           // end-main(String[])

}              // end-class VOPlotLaunchTry

package com.tormeren.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.StringTokenizer;

/** <code>RA_DEC_Converter</code> converts decimal values of RA and DEC to readable scales of HMS and DMS respectively.
 * It also <i>extracts</i> decimal values from readable scales of RA and DEC originally in HMS and DMS respectively.<br>
 * 15 deg = 1 h<br>
 * 1 deg = 4 min (of time)<br>
 */
public class RA_DEC_Converter {
	
    public static final String[] UCD_RAs = {"POS_EQ_RA_MAIN", "pos.eq.ra;meta.main"};
    public static final String[] UCD_DECs = {"POS_EQ_DEC_MAIN", "pos.eq.dec;meta.main"};
    
    
	private static final char SEP_RA_DEC= ' ';
	
	/**
	 * Angles are first reduced modulo 360. On any exception the empty string is returned.
	 */
	public static String convert(double deciValue, boolean isRA) {
		String value= "";
		// in degrees
		try {
			deciValue = deciValue % 360;
			NumberFormat formatInt2 = NumberFormat.getInstance();
			formatInt2.setMinimumIntegerDigits(2);
			// decimal format: exactly two digits after the point
			DecimalFormat formatSec = (DecimalFormat) DecimalFormat.getInstance();
			formatSec.setMaximumFractionDigits(2);
			formatSec.setMinimumFractionDigits(2);
			formatSec.setMinimumIntegerDigits(1);
			// english decimal separator
			DecimalFormatSymbols anEnglishSymbol= new  DecimalFormatSymbols();
			// The fixed '.' separator lets extractRA and extractDEC read the seconds with
			// Float.parseFloat whatever the default locale.
			anEnglishSymbol.setDecimalSeparator('.');
			formatSec.setDecimalFormatSymbols(anEnglishSymbol);
	
	    	if (isRA) {
				// RA is in HMS
				if(deciValue<0)
					deciValue = 360+deciValue;
	
				// One degree of RA is 240 seconds of time, since 15 degrees make an hour. For
				// example, 36.35 degrees is 8724 s and prints as "02 25 24.00".
				double xraTempVal = deciValue * 240;
				int hr = (int) (xraTempVal /3600.0);
				int min = ((int)(xraTempVal -3600*hr))/60;
				double sec = xraTempVal -3600*hr-60*min;
	            // Seconds within half a hundredth of 60 would print as "60.00", so they are carried
	            // into the minutes.
	            if (Math.abs(sec - 60) < 5.0e-3){ // rounding
	               sec = 0;
	               min++;
	            }
	            if (min == 60) {
	               min = 0;
	               hr = (hr + 1) % 24;
	            }
				value = formatInt2.format(hr)+ SEP_RA_DEC +formatInt2.format(min)+ SEP_RA_DEC +
							formatSec.format(sec);
			} else {
				// DEC is in DMS
				final double deg= (int)deciValue;
				// Java's remainder keeps the sign, so a negative declination stays negative. For
				// -24.23, min is -13 and sec about -48 until both are flipped, printing "-24 13
				// 48.00".
				int min= (int) ((deciValue- deg)* 60);
				double sec= ((deciValue- deg)* 60- min)* 60;
	            if (deciValue < 0) {
	                   min = -min;
	                   sec = Math.abs(sec); // -0.0 on a whole minute
	            }
	            int degAbs = Math.abs((int)deciValue);
	            if (Math.abs(sec - 60) < 5.0e-3){ // rounding
	                  sec = 0;
	                  min = min + 1;
	            }
	            if (min == 60) {
	                  min = 0;
	                  degAbs++;
	            }
				value = (deciValue < 0 ? "-" : "")+ formatInt2.format(degAbs)+ SEP_RA_DEC + formatInt2.format(min) + SEP_RA_DEC + formatSec.format(sec);
			}
		} catch (Exception afe) {
			// do nothing
		}
		return value;
	}
	

	public static double convert(String deciValue) throws NumberFormatException {
		StringTokenizer tokenizer= new StringTokenizer(deciValue);
		double sum= 0;
		double unit= 3600;
		for (int i= 0; i< 3; i++) {

			sum += new Double(tokenizer.nextToken()) * unit;
			unit= unit/ 60;
		}

		// The sum is in seconds of time, and 86400 s over 360 degrees is again 240 s per degree.
		// Fewer than three tokens make nextToken throw.
		return (((sum* 360)/86400) % 360);
	}


	
	public static void main(String[] args) {
		
		double[] vals = {36.35,26.78,123.34,370.343,-24.23,-200.16,-400.25,334.56, 12.2};
		
		
		for(int i=0; i<vals.length;i++) {
			String valRA = RA_DEC_Converter.convert(vals[i],true);
			System.out.println(vals[i] +" degrees = " +valRA +" HMS");
			System.out.println(valRA +" HMS = " +RA_DEC_Converter.extractRA(valRA) +" degrees.");

			String valDEC = RA_DEC_Converter.convert(vals[i],false);
			System.out.println(vals[i] +" degrees = " +valDEC +" DMS");
			System.out.println(valDEC +" DMS = " +RA_DEC_Converter.extractDEC(valDEC) +" degrees.");
		}
	}
	
	
	
	public static boolean isRA(String s){
		if (s==null){
			return false;
		}
		// Matching ignores case, and null never matches.
		for (int i=0;i<UCD_RAs.length;i++) {
			if (s.equalsIgnoreCase(UCD_RAs[i])) {
				return true;
			}
		}
		return false;
	}
	public static boolean isDEC(String s){
		if (s==null){
			return false;
		}
		 for (int i=0;i<UCD_DECs.length;i++){
			 if (s.equalsIgnoreCase(UCD_DECs[i])){
			 	return true;
			 }
		}
		return false;
	}


	/** extracts RA value in Decimal from the RA value in HMS (Hours,Mins,Secs)
	 * i.e '02 42 12.45' or '02 42', separated by spaces
	 */
	public static Double extractRA(String RA){
		Double val=null;
		try {
			if ((null==RA) || RA.trim().length()==0) {
				return val;
			}
			RA = RA.trim(); // trim it just to be on safer side
			// A single space means hours and minutes only. With no space at all, substring throws
			// and null is returned.
			if (RA.indexOf(' ')==RA.lastIndexOf(' ')){ // hh mm
				float h = Float.parseFloat(RA.substring(0,RA.indexOf(' ')));
				float m = Float.parseFloat(RA.substring(RA.indexOf(' ')+1));
				val = new Double(((h + (m/60))*15));
			}
			else {  // hh mm ss
				float h = Float.parseFloat(RA.substring(0,RA.indexOf(' ')));
				float m = Float.parseFloat(RA.substring(RA.indexOf(' ')+1,RA.lastIndexOf(' ')));
				float s = Float.parseFloat(RA.substring(RA.lastIndexOf(' ')+1));
				val = new Double(((h + (m/60) + (s/3600))*15));
			}
		} catch (Exception e) {
			val = null;
		}
		return val;
	}

	/** extracts DEC value in Decimal from the DEC value in DMS (Degrees,Mins,Secs)
	 * i.e '02 42 12.45' or '-02 42', separated by spaces
	 */
	public static Double extractDEC(String DEC){
		Double val=null;
		try {
			if ((null==DEC) || DEC.trim().length()==0) {
				return val;
			}
			DEC = DEC.trim(); // trim it just to be on safer side

			int a = 1;
			int startAt = 0;

			// The sign is applied to the whole sum, because convert writes minutes and seconds
			// unsigned. So "-02 42" gives -2.7.
			if(DEC.charAt(0) == '-'){
				a = -1;
				startAt  = 1;
			}
			if(DEC.charAt(0) == '+'){
				a = 1;
				startAt  = 1;
			}
			if (DEC.indexOf(' ')==DEC.lastIndexOf(' ')){ // dd mm
				float d = Float.parseFloat(DEC.substring(startAt,DEC.indexOf(' ')));
				float m = Float.parseFloat(DEC.substring(DEC.indexOf(' ')+1));
				val = new Double(a * (d + (m/60)));
			}
			else {  // dd mm ss
				float d = Float.parseFloat(DEC.substring(startAt,DEC.indexOf(' ')));
				float m = Float.parseFloat(DEC.substring(DEC.indexOf(' ')+1,DEC.lastIndexOf(' ')));
				float s = Float.parseFloat(DEC.substring(DEC.lastIndexOf(' ')+1));
				val = new Double(a * (d + (m/60) + (s/3600)));
			}
		} catch (Exception e) {
			val = null;
		}
		return val;
	}
	
}

/*
 * Converts an equatorial position in degrees into galactic latitude and longitude in degrees. The
 * work runs once in the constructor, and the getters return the stored results, which the
 * projection classes pass to their CDS projector.
 */
package com.tormeren.projections;

import com.tormeren.utils.RA_DEC_Converter;

public class RaDecToGalactic
{
    private double ra, dec;
    private double glat, glong;

    public RaDecToGalactic( double ra , double dec )
    {
      this.ra = ra; this.dec = dec;
      convertToGalactic();
    }


	// Converts the equatorial coordinates (degrees) to galactic latitude and longitude (degrees)
	public void convertToGalactic()
	{
	    final double s = Math.sin(Math.toRadians(62.6)), c = Math.cos(Math.toRadians(62.6));
	    final double l0 = Math.toRadians(33.0);
	    final double pi = Math.toRadians(180.0), twopi = Math.toRadians(360.0);
	    
	    // convert
	    final double raRad = Math.toRadians(ra - 282.25);
	    final double decRad = Math.toRadians(dec);
	    // sb is the latitude in radians and, coming from asin, lies between -π/2 and π/2; sbl and
	    // cbl are the sine and cosine of the longitude offset, each divided by the latitude's
	    // cosine cb.
	    final double sb = Math.asin(Math.sin(decRad) * c - Math.cos(decRad) * Math.sin(raRad) * s);
	    final double cb = Math.cos(sb);
	    final double sbl = (Math.cos(decRad) * Math.sin(raRad) * c + Math.sin(decRad) * s) / cb;
	    // The clamp stops rounding below -1 or above 1 from making acos return NaN; acos stays just under π.
	    final double cbl = Math.min(Math.max(Math.cos(decRad) * Math.cos(raRad) / cb, -0.999999), 1.0);
	    double l = Math.acos(cbl) + l0;
	    double b = sb;
	    // acos only returns angles from 0 to π, so a negative sine selects the mirrored angle;
	    // wrapping values above π keeps longitude within -180 to 180 degrees, so 200° becomes
	    // -160°.
	    if (sbl < 0.) l = l0 - Math.acos(cbl);
	    if (l > pi) l -= twopi;
	    
	    glat = Math.toDegrees(b);
	    glong = Math.toDegrees(l);
	}
	
	public double getGalacticLat() { return glat; }
	public double getGalacticLong() { return glong; }
	
	/**
	 * Sample run that converts one fixed pair of coordinate strings and prints the galactic
	 * result.
	 */
	public static void main( String[] argc )
	{
		String ra = "0 2 37.34";
		String dec= "-2 21 11.90";

		Double ra_ = RA_DEC_Converter.extractRA(ra);
		Double dec_= RA_DEC_Converter.extractDEC(dec);

		double ra_Val = ra_, dec_Val = dec_ ;
		System.out.println("Entered after");
		System.out.println("\n Ra : "+ra_Val);

		RaDecToGalactic sgc = new RaDecToGalactic( ra_Val , dec_Val );
	
		System.out.println("\n Ra : "+ra);
		System.out.println("\n Dec : "+dec);
		System.out.println("\n Galactic Lat : "+sgc.getGalacticLat());
		System.out.println("\n Galactic Long : "+sgc.getGalacticLong());
	}

}

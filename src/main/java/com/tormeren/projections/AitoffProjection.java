package com.tormeren.projections;

import com.tormeren.cds.astro.Proj3;

/**
 *
 * Acknowledgment: This class uses CDS (Centre Data d'astronomie Strasbourg)
 *    classes.
 */

public class AitoffProjection implements Projection {

  /**
   * Rebuilt whenever the center changes, because the center goes to Proj3 only through its
   * constructor. A point set before recentering is not carried over.
   */
  private Proj3 proj3;
  /**
   * This is the scale between CDS units and caller units. With the default 180/π, a CDS value of 1
   * reads as about 57.3 from getX, and setX_Y(57.3, 0) passes 1 to CDS.
   */
  private double _radius = 180.0 / Math.PI;

  // If the rotation is anything but 0,0, the "setCenterCordinates" method
  // should be called with these arguments
  private double _cLong = 0.0;  // default value
  private double _cLat = 0.0;  // default Value

  public AitoffProjection()
  {
    // The type code 6 must be the same here, in the other constructor and in setCenterCordinates.
    proj3 = new Proj3( 6 );   // Aitoff projection type
  }

  public AitoffProjection( double cLong , double cLat )
  {
    _cLong = cLong; _cLat = cLat;
    proj3 = new Proj3( 6 , cLong , cLat  );
  }


  /**
   * Sets the point on Sphere from (Longitude,Latitude) in degrees
   *
   *@return True for successors ; False for failure
   */
  public boolean setLongitude_Latitude( double lon , double lat )
  {
     return proj3.computeXY( lon , lat );
  }

  /**
   * Set and X,Y point and returns whether the resulting (Latitude,Longitude)
   * point exists on sphere.
   *
   *@return True if the point Exists on Sphere ; False if not
   */
  public boolean setX_Y( double X, double Y )
  {
    // Convert from sphere spklerical from flat sphere
    // CDS Aitoff projection takes points on Sphere of Nxn in degrees
    // We scale X & Y to N x-axis units and n y-axis units
    X = X/_radius;
    Y = Y/_radius;
    // computeAngles gets unscaled values. Changing the radius between setX_Y and getX/getY breaks
    // the round trip.
    return proj3.computeAngles( X , Y );
  }

  public boolean setSphereRadius( double rad )
  {
    if( rad > 0.0 )
    { // Valid Non Zero Radius
      _radius = rad;
      return true;
    }
    else
    {
       // A non-positive radius does not keep the previous value. It falls back to 1.0, so later X
       // and Y are raw CDS units.
       _radius = 1.0;
       System.out.println("Invalid Radius : "+rad);
       return false;
    }
  }

  /**
   * Set the Ra, Dec at a point coordinate on the Aitoff Projection
   *
   *@param Dec : In degrees
   *@param Ra : In degrees
   *@return If point at (alpha,delta) maps to a point on this projection
   */
   public boolean setRA_DEC( double Ra , double Dec)
   {
    RaDecToGalactic gc = new RaDecToGalactic( Ra , Dec );
    // Equatorial input is converted to galactic degrees first, so the point projected is the
    // galactic one, not Ra/Dec itself.
    if ( proj3.computeXY( gc.getGalacticLong() , gc.getGalacticLat() ))
    { // The galactic coordinates map to a point on the projection
        return true;
    }
    else
    { // If the X , Y does not lie on Aitoff Ellipse,
      // We return false
       return false;
    }

  }

  /**
   * X value of the Co-ordinate on the Aitoff Projection
   *
   *@return N x-axis scaled value
   */
  public double getX()
  {
    // XY Returned by CDS is of a projection on sphere of Nxn dimesions
    // We scale this by multiplying to the scaling factor to get the
    // projection in sphere of 2r dimensions
    return _radius * proj3.getX();
  }

  /**
   * Y value of the Co-ordinate on the Aitoff Projection
   *
   *@return n y-axis scaled value
   */
  public double getY()
  {
    // XY Returned by CDS is of a projection on sphere of Nxn dimesions
    // We scale this by multiplying to the scaling factor to get the
    // projection in sphere of 2r dimensions
    return _radius * proj3.getY();
  }

  /**
   * Longitude of the corresponding Co.ord in Aitoff Projection
   */
  public double getLongitude()
  {
     return proj3.getLon();
  }

  /**
   * Latitude of the corresponding point on Aitoff Projection
   *
   */
  public double getLatitude()
  {
    return proj3.getLat();
  }

  public void setCenterCordinates( double cLong , double cLat )
  {
     _cLong = cLong; _cLat = cLat;
	 // A fresh Proj3 replaces the old one, so any point set earlier must be set again before
	 // reading X, Y or the angles.
	 proj3 = new Proj3( 6 , cLong , cLat );
  }

  public double getCenterLongitude() { return _cLong; }
  public double getCenterLatitude() { return _cLat; }

   public String toString(){ return "Aitoff Projection"; }
}

package com.tormeren.projections;

import com.tormeren.cds.astro.Proj3;

public class SinusoidalProjection implements Projection {
  
  /**
   * Replaced on recentering, because the center goes in only through the constructor. The current
   * point is lost then.
   */
  private Proj3 _proj3;		// Sinuisodal projection implementation in CDS classes
  /**
   * With the default 180/π, a CDS value of 1 reads as about 57.3 from getX. setX_Y divides by the
   * same radius, so it must not change in between.
   */
  private double _radius = 180.0 / Math.PI;
  
  private double _cLong = 0.0;  // 0 by default
  private double _cLat = 0.0;	// 0 by default

  public SinusoidalProjection()
  {
    // The type code 7 must be the same in the other constructor and in setCenterCordinates.
    _proj3 = new Proj3( 7 );   // Sinusoidal projection type
  }
  
  public SinusoidalProjection( double cLong , double cLat )
  {
    _cLong = cLong; _cLat = cLat;
    _proj3 = new Proj3( 7 , cLong , cLat  );
  }

  public boolean setLongitude_Latitude( double lon , double lat )
  {
     return _proj3.computeXY( lon , lat );
  }
  
  public boolean setX_Y( double X, double Y )
  {
    // Convert from sphere spklerical from flat sphere
    // CDS Sinusoidal projection takes points on Sphere of Nxn in degrees
    // We scale X & Y to N x-axis units and n y-axis units
    X = X/_radius;
    Y = Y/_radius;
    return _proj3.computeAngles( X , Y );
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
       // A non-positive radius falls back to 1.0 instead of keeping the old one.
       _radius = 1.0;
       System.out.println("Invalid Radius : "+rad);
       return false;
    }
  }
  
  /**
   * Converts RA and DEC to galactic coordinates and sets the matching (x,y) on the Sinusoidal Projection
   */
   public boolean setRA_DEC( double Ra , double Dec)
   {
    RaDecToGalactic gc = new RaDecToGalactic( Ra , Dec );
        
    // The galactic counterpart is projected, not Ra/Dec itself.
    if ( _proj3.computeXY( gc.getGalacticLong() , gc.getGalacticLat() ))
    { // The galactic coordinates map to a point on the projection
        return true;
    }
    else
    { // If the X , Y does not lie on the Sinusoidal projection,
      // We return false
       return false;  
    }

  }
  
  public double getX()
  { 
    return _radius * _proj3.getX();
  }
  
  public double getY()
  {
    return _radius * _proj3.getY();
  }

  public double getLongitude()
  {
     return _proj3.getLon();
  }
 
  public double getLatitude()
  {
    return _proj3.getLat();
  }

  public void setCenterCordinates( double cLong , double cLat )
  {
     _cLong = cLong; _cLat = cLat;
     _proj3 = new Proj3( 7 , cLong , cLat );
  }

  public double getCenterLongitude() { return _cLong; }
  public double getCenterLatitude() { return _cLat; }

  public String toString(){ return "Sinusoidal Projection"; }


}

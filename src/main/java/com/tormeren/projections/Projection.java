package com.tormeren.projections;

/**
 * Each instance holds one current point. A set method stores it and the getters read it back, with
 * X and Y scaled by the sphere radius.
 */
public interface Projection {


  /**
   * Sets the point on Sphere from (Longitude,Latitude)
   *
   *@return True for successors ; False for failure
   */
  public boolean setLongitude_Latitude( double lon , double lat );

  /**
   * Set and X,Y point and returns whether the resulting (Latitude,Longitude)
   * point exists on sphere.
   *
   *@return True if the point Exists on Sphere ; False if not
   */
  public boolean setX_Y( double X, double Y );

  /**
   * Sets the sphere radius which is uesd while computing the Xand Y values
   * Returns tre if successfull, otherwise false
   */
  public boolean setSphereRadius( double rad );

  /**
   * Implementations rebuild their projector here, so a point set before must be set again.
   */
  public void setCenterCordinates( double cLong , double cLat );

  /**
   * Ra and Dec are in degrees; the point projected is their galactic counterpart.
   */
  public boolean setRA_DEC( double Ra , double Dec);   // Compute Galactic

  /**
   * X value of the Co-ordinate on the projection
   *
   *@return N x-axis scaled value
   */
  public double getX();

  /**
   * Y value of the Co-ordinate on the projection
   *
   *@return n y-axis scaled value
   */
  public double getY();

  /**
   * Longitude of the corresponding Co.ord in the projection
   */
  public double getLongitude();

  /**
   * Latitude of the corresponding point on the projection
   *
   */
  public double getLatitude();

  public double getCenterLongitude();
  public double getCenterLatitude();

  public String toString();

}

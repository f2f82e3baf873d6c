package com.tormeren.cds.astro;

/**
 * Projection of the sphere onto a plane about a centre (lon, lat) in degrees. Types: 6 Aitoff (in
 * its equal-area form), 7 Sinusoidal, 10 Mollweide. X and Y are on a sphere of radius 1; the
 * angles are in degrees, longitude in [0, 360).
 */
public class Proj3 {
  private static final double SQRT2 = Math.sqrt(2.0);
  private int type;
  private double clon, sinClat, cosClat;
  private double x, y, lon, lat;

  public Proj3(int type) {
    this(type, 0.0, 0.0);
  }

  public Proj3(int type, double clon, double clat) {
    this.type = type;
    this.clon = clon;
    sinClat = Math.sin(Math.toRadians(clat));
    cosClat = Math.cos(Math.toRadians(clat));
  }

  /** Projects (lon, lat) in degrees; false if the point has no place on the map. */
  public boolean computeXY(double lon, double lat) {
    double l = Math.toRadians(lon - clon), b = Math.toRadians(lat);
    double u = Math.cos(b) * Math.cos(l), v = Math.cos(b) * Math.sin(l), w = Math.sin(b);
    // Turn the centre to (1, 0, 0) and read the angles there.
    l = Math.atan2(v, u * cosClat + w * sinClat);
    b = Math.asin(Math.max(-1.0, Math.min(1.0, w * cosClat - u * sinClat)));
    switch (type) {
      case 6: {
        double d = Math.sqrt(1 + Math.cos(b) * Math.cos(l / 2));
        x = 2 * SQRT2 * Math.cos(b) * Math.sin(l / 2) / d;
        y = SQRT2 * Math.sin(b) / d;
        break;
      }
      case 7:
        x = l * Math.cos(b);
        y = b;
        break;
      case 10: {
        // Newton's method on 2t + sin 2t = pi sin b, in terms of 2t.
        double t = 2 * b, d = 1;
        for (int i = 0; i < 100 && Math.abs(d) > 1e-12 && Math.cos(t) > -1; i++) {
          d = (t + Math.sin(t) - Math.PI * Math.sin(b)) / (1 + Math.cos(t));
          t -= d;
        }
        x = 2 * SQRT2 / Math.PI * l * Math.cos(t / 2);
        y = SQRT2 * Math.sin(t / 2);
        break;
      }
      default:
        return false;
    }
    this.lon = ((lon % 360) + 360) % 360;
    this.lat = lat;
    return !Double.isNaN(x + y);
  }

  /** Finds the angles of the projected point (X, Y); false if it lies outside the map. */
  public boolean computeAngles(double X, double Y) {
    double l, b;
    x = X;
    y = Y;
    switch (type) {
      case 6: {
        double q = X * X / 8 + Y * Y / 2;
        if (q > 1 + 1e-12)
          return false;
        double z = Math.sqrt(1 - Math.min(q, 1) / 2);
        l = 2 * Math.atan2(z * X, 2 * (2 * z * z - 1));
        b = Math.asin(Math.max(-1.0, Math.min(1.0, z * Y)));
        break;
      }
      case 7:
        b = Y;
        l = X / Math.cos(Y);
        break;
      case 10: {
        double t = Math.asin(Y / SQRT2);
        b = Math.asin(Math.max(-1.0, Math.min(1.0, (2 * t + Math.sin(2 * t)) / Math.PI)));
        l = Math.PI * X / (2 * SQRT2 * Math.cos(t));
        break;
      }
      default:
        return false;
    }
    if (!(Math.abs(b) <= Math.PI / 2 && Math.abs(l) <= Math.PI + 1e-12))
      return false;
    // Turn the centre back from (1, 0, 0).
    double u = Math.cos(b) * Math.cos(l), v = Math.cos(b) * Math.sin(l), w = Math.sin(b);
    lon = Math.toDegrees(Math.atan2(v, u * cosClat - w * sinClat)) + clon;
    lon = ((lon % 360) + 360) % 360;
    lat = Math.toDegrees(Math.asin(Math.max(-1.0, Math.min(1.0, u * sinClat + w * cosClat))));
    return true;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getLon() {
    return lon;
  }

  public double getLat() {
    return lat;
  }
}

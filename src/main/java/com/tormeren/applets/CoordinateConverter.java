package com.tormeren.applets;

import java.text.DecimalFormat;

/**
 * Class: CoordinateConverter
 *
 * This class can convert equatorial coordinates to various projections.
 */
class CoordinateConverter {

    /**
     * 2·asin(1) = π.
     */
    private double pi = 2.0 * Math.asin(1.0);
    /**
     * Cap on Newton-Raphson steps and the relative change at which newtonraphson stops.
     */
    private int itern = 30;
    private double tol = 0.000000100;
    /**
     * Converted once to radians for eqtogal; dl0b50 is also subtracted again in the projections.
     */
    private double alfa0b50 = (282.25 * pi) / (180.0);
    private double dl0b50 = (33.0 * pi) / (180.0);
    private double delngp = (27.4 * pi) / (180.0);
    private double[] alpha;
    private double[] delta;
    private double[] dlrad;
    private double[] brad;
    private double[] x_mw;
    private double[] y_mw;
    private double[] x_ha;
    private double[] y_ha;
    private double[] x_me;
    private double[] y_me;
    private double[] x_si;
    private double[] y_si;
    private double[] dldeg;
    private double[] bdeg;
    private int nrows;

    /**
     * Writes both results to standard output; dldeg and bdeg stay null until this has run.
     */
    public void simpleprojection(double[] ra, double[] dec) {
        degtorad(ra, dec);
        eqtogal();
        dldeg = new double[nrows];
        bdeg = new double[nrows];
        for (int i = 0; i < nrows; i++) {
            bdeg[i] = (brad[i] * 180.0) / pi;
            dldeg[i] = (dlrad[i] * 180.0) / pi;
        }
        System.out.println("bdeg");
        printArray(bdeg);
        System.out.println("dldeg");
        printArray(dldeg);
    }

    public void printArray(double[] d) {
        DecimalFormat df = new DecimalFormat("0.00");
        for (int i = 0; i < d.length; i++) {
            System.out.println(df.format(d[i]));
        }

    }

    /**
     * returns galactic latitude
     */
    public double[] getgallat() {
        return bdeg;
    }

    /**
     * returns galactic longitude
     */
    public double[] getgallong() {
        return dldeg;
    }

    /**
     * method to convert degrees to radians
     */
    public void degtorad(double[] ra, double[] dec) {
        // Row count comes from ra; dec must be at least as long or the loop throws
        // ArrayIndexOutOfBoundsException. Empty input gives empty results.
        nrows = ra.length;
        alpha = new double[nrows];
        delta = new double[nrows];
        for (int i = 0; i < nrows; i++) {
            alpha[i] = (ra[i] * pi) / (180.0);
            delta[i] = (dec[i] * pi) / (180.0);
        }
    }

    /**
     * method to convert equatorial coordinates to galactic coordinates
     */
    public void eqtogal() {
        // Reads alpha, delta and nrows, so degtorad must run first.
        dlrad = new double[nrows];
        brad = new double[nrows];
        for (int i = 0; i < nrows; i++) {
            double ts = Math.sin(delta[i]) * Math.sin(delngp);
            double tc = Math.cos(delta[i]) * Math.cos(delngp) * Math.sin(alpha[i] - alfa0b50);
            brad[i] = Math.asin(ts - tc);
            // Math.atan2 returns values in (−π, π], so dlrad stays within dl0b50 ± π.
            ts = Math.cos(delngp) * Math.tan(delta[i]) + Math.sin(alpha[i] - alfa0b50) * Math.sin(delngp);
            dlrad[i] = Math.atan2(ts, Math.cos(alpha[i] - alfa0b50)) + dl0b50;
        }
    }

    /**
     * converts equatorial coordinates to mollweide coordinates
     */
    public void projmoll(double[] ra, double[] dec) {
        degtorad(ra, dec);
        eqtogal();
        x_mw = new double[nrows];
        y_mw = new double[nrows];
        for (int i = 0; i < nrows; i++) {
            // theta solves 2θ + sin 2θ = π·sin b; dl0b50 is taken back off the longitude for x.
            double theta = newtonraphson(brad[i]);
            x_mw[i] = 2.0 * Math.sqrt(2.0) * (dlrad[i] - dl0b50) * Math.cos(theta) / pi;
            y_mw[i] = Math.sqrt(2.0) * Math.sin(theta);
        }
    }

    /**
     * converts equatorial coordinates to hammer-aitov coordinates
     */
    public void aitoff(double[] ra, double[] dec) {
        degtorad(ra, dec);
        eqtogal();
        x_ha = new double[nrows];
        y_ha = new double[nrows];
        for (int i = 0; i < nrows; i++) {
            // At b = 0 and l = 0, s = 1 and the point maps to (0, 0).
            double dl = Math.IEEEremainder(dlrad[i], 2.0 * pi);
            double s = Math.sqrt(2.0 / (1.0 + Math.cos(brad[i]) * Math.cos(dl * 0.50000000)));
            x_ha[i] = 2.0 * s * Math.cos(brad[i]) * Math.sin(0.5 * dl);
            y_ha[i] = s * Math.sin(brad[i]);
        }
    }

    /**
     * converts equatorial coordinates to mercator coordinates
     */
    public void merc(double[] ra, double[] dec) {
        degtorad(ra, dec);
        eqtogal();
        x_me = new double[nrows];
        y_me = new double[nrows];
        for (int i = 0; i < nrows; i++) {
            x_me[i] = dlrad[i] - dl0b50;
            // Equals atanh(sin b): b = 30° gives 0.5·ln 3 ≈ 0.549; at b = ±90° a zero denominator
            // or numerator makes y infinite.
            y_me[i] = 0.5 * Math.log((1 + Math.sin(brad[i])) / (1 - Math.sin(brad[i])));
        }
    }

    /**
     * converts equatorial coordinates to sinusoidal coordinates.
     */
    public void sinu(double[] ra, double[] dec) {
        degtorad(ra, dec);
        eqtogal();
        x_si = new double[nrows];
        y_si = new double[nrows];
        for (int i = 0; i < nrows; i++) {
            x_si[i] = (dlrad[i] - dl0b50) * Math.cos(brad[i]);
            y_si[i] = brad[i];
        }
    }

    /**
     * double Newton-Raphson method
     */
    public double newtonraphson(double a) {
        // Starting guess; |a| ≤ π/2 keeps the asin argument within [−1, 1].
        double theta = 2.0 * Math.asin(2.0 * a / pi);
        double ret = 0.0;
        int iterations = 1;
        int finished = 0;
        while (finished == 0) {
            finished = 1;
            ret = theta - func(theta, a) / grad(theta);
            // Stops once the relative change is within tol or after itern steps. At a = 0 the step
            // gives 0/0 = NaN, the test fails and 0 is returned.
            if ((Math.abs(ret - theta) / Math.abs(ret) > tol) && (iterations < itern)) {
                finished = 0;
                theta = ret;
                iterations++;
            }
        }
        return ret;
    }

    /**
     * Mathematical function required by the newtonraphson method
     */
    public double func(double x, double aa) {
        return (2.0 * x + Math.sin(2.0 * x) - pi * Math.sin(aa));
    }

    /**
     * Mathematical function required by the newtonraphson method
     */
    public double grad(double x) {
        // Derivative of func in x; it is 0 at x = ±π/2, where the step in newtonraphson divides by
        // zero.
        return (2.0 * (1.0 + Math.cos(2.0 * x)));
    }

    /**
     * get mollweide projection x axis coordinates
     */
    public double[] getxmw() {
        return x_mw;
    }

    /**
     * get mollweide projection y axis coordinates
     */
    public double[] getymw() {
        return y_mw;
    }

    /**
     * get hammer-aitoff projection x axis coordinates
     */
    public double[] getxha() {
        return x_ha;
    }

    /**
     * get hammer-aitoff projection y axis coordinates
     */
    public double[] getyha() {
        return y_ha;
    }

    /**
     * get mercator projection x axis coordinates
     */
    public double[] getxme() {
        return x_me;
    }

    /**
     * get mercator projection y axis coordinates
     */
    public double[] getyme() {
        return y_me;
    }

    /**
     * get sinusoidal projection x axis coordinates
     */
    public double[] getxsi() {
        return x_si;
    }

    /**
     * get sinusoidal projection y axis coordinates
     */
    public double[] getysi() {
        return y_si;
    }
}

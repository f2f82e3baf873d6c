package com.tormeren.applets;

/*
 * Code to generate the various astronomy projections.
 * Input coordinates are converted to galactic coordinates and then projected.
 */
class Projections {

    /**
     * Equal to Math.PI within rounding; every degree/radian conversion in this class uses this
     * value.
     */
    private double pi = 2. * Math.asin(1.0);
    /**
     * itern caps the Newton-Raphson steps and tol is the relative change that counts as converged.
     */
    private int itern = 30;
    private double tol = 1.0E-7;

    /**
     * B1950 frame constants: 282.25° is the right ascension of the galactic plane's ascending node
     * and 33° is its galactic longitude.
     */
    private double alfa0b50 = 282.25 * pi / 180.;
    private double dl0b50 = 33.0 * pi / 180.;
    /**
     * 27.4° is the declination of the north galactic pole in the same frame.
     */
    private double delngp = 27.4 * pi / 180.;

    /**
     * Filled by the last projection call. Index i matches input index i, and holds null wherever
     * either input at i was null.
     */
    private Double xproj[];
    private Double yproj[];


    /**
     * public methd to test to check the projection transforms are giving the
     * correct values
     */
    public static void main(String argv[]) {
        // test conversion to galactic coordinates
        double galRA[] = {0.01, 0.02, 0.08, 0.1, 0.11, 0.13, 0.2, 0.21};
        double galdec[] = {-2.63, 1.99, 1.16, 2.53, 2.76, -39.81, -17.73, -26.33};
        Double grainRA[] = new Double[galRA.length + 1];
        Double graindec[] = new Double[galdec.length + 1];
        int i;
        for (i = 0; i < galRA.length; i++) {
            grainRA[i] = new Double(galRA[i]);
            graindec[i] = new Double(galdec[i]);
        }
        // add null object to test how handled
        grainRA[galRA.length] = null;
        graindec[galRA.length] = null;

        // will pick up default values here
        Projections p = new Projections();
        p.sinu(grainRA, graindec);
        Double xdiplot[] = p.getxproj();
        Double ydiplot[] = p.getyproj();
        // plot points
        System.out.println("Galactic Longitude \t Galactic Latitude");
        for (i = 0; i < grainRA.length; i++) {
            // Rows whose input was null come back null and are skipped.
            if (xdiplot[i] != null && ydiplot[i] != null) {
                System.out.println("" + xdiplot[i].doubleValue() + "\t" + ydiplot[i].doubleValue());
            }
        }
    }


    /**
     * Simple conversion to galactic coordinates.
     * Lamda = l
     * Theta = b
     * All angles are in radians, so need to convert to degrees
     */
    public void simpleprojection(Double intra[], Double intdec[]) {
        // get the size of the array
        int count = intra.length;
        // Outputs are sized from intra. If intdec is shorter, the loop throws
        // ArrayIndexOutOfBoundsException.
        xproj = new Double[count];
        yproj = new Double[count];

        // placeholders
        double xplace, yplace;
        int i;
        for (i = 0; i < count; i++) {
            // correct for nulls
            if (intra[i] != null && intdec[i] != null) {

                // y = arcsin[sin(b)*sin(delngp) - cos(b)*cos(delngp)*sin(l-alpho)]
                yplace = Math.sin(intdec[i].doubleValue() * pi / 180.) * Math.sin(delngp)
                        - Math.cos(intdec[i].doubleValue() * pi / 180.) * Math.cos(delngp)
                        * Math.sin(intra[i].doubleValue() * pi / 180. - alfa0b50);

                // plot points have to be in degrees
                yproj[i] = new Double(Math.asin(yplace) * 180. / pi);

                // x = dl0b50 + atan2(cos(delngp)*tan(b) + sin(l-alfa0b50)*sin(delngp), cos(l-alfa0b50))
                xplace = Math.cos(delngp) * Math.tan(intdec[i].doubleValue() * pi / 180.)
                        + Math.sin(intra[i].doubleValue() * pi / 180. - alfa0b50) * Math.sin(delngp);
                // Math.atan2 returns -180°..180°, so this longitude falls between dl0b50 - 180° and
                // dl0b50 + 180°, that is -147°..213°.
                xproj[i] = new Double((dl0b50 + Math.atan2(xplace, Math.cos(intra[i].doubleValue() * pi / 180. - alfa0b50))) * 180. / pi);
            } else {
                // need to add the null if needed
                xproj[i] = null;
                yproj[i] = null;
            }
        }
    }

    /**
     * Mollweide projection.
     * Lamda = l
     * Theta = b
     * All angles are in radians, so need to convert to degrees
     */
    public void projmoll(Double intra[], Double intdec[]) {
        // get the size of the arrays
        int count = intra.length;

        // placeholders for null values -  longitude and latitude
        Double lng[] = new Double[count];
        Double lat[] = new Double[count];

        // placeholders
        double xplace, yplace;
        int i;

        // first convert to galactic coordinates
        for (i = 0; i < count; i++) {
            // correct for nulls
            if (intra[i] != null && intdec[i] != null) {

                // y = arcsin[sin(b)*sin(delngp) - cos(b)*cos(delngp)*sin(l-alpho)]
                yplace = Math.sin(intdec[i].doubleValue() * pi / 180.) * Math.sin(delngp)
                        - Math.cos(intdec[i].doubleValue() * pi / 180.) * Math.cos(delngp)
                        * Math.sin(intra[i].doubleValue() * pi / 180. - alfa0b50);

                // use latitude for later calculations -  has to be in radians
                lat[i] = new Double(Math.asin(yplace));

                // x = dl0b50 + atan2(cos(delngp)*tan(b) + sin(l-alfa0b50)*sin(delngp), cos(l-alfa0b50))
                xplace = Math.cos(delngp) * Math.tan(intdec[i].doubleValue() * pi / 180.)
                        + Math.sin(intra[i].doubleValue() * pi / 180. - alfa0b50) * Math.sin(delngp);

                // use longitude for later calculations -  has to be in radians
                lng[i] = new Double(dl0b50 + Math.atan2(xplace, Math.cos(intra[i].doubleValue() * pi / 180. - alfa0b50)));

            } else {
                // need to add the null for lat if needed
                lat[i] = null;
                lng[i] = null;
            }

        }

        // now do the mollweide formulae
        // use a double angle formulation and Newton-Raphson loop to get theta
        // note that this relies on lat values in radians

        // store values locally
        xproj = new Double[count];
        yproj = new Double[count];
        for (i = 0; i < count; i++) {
            if (lat[i] != null && lng[i] != null) {
                // Auxiliary angle θ solving 2θ + sin 2θ = π sin(b). b = 0 gives θ = 0 on the first
                // step.
                double ymoll = newtonraphson(lat[i].doubleValue());
                // again, need to convert to degrees for the plot
                xproj[i] = new Double(2.0 * Math.sqrt(2.0) * (lng[i].doubleValue() - dl0b50) * Math.cos(ymoll) / pi * 180. / pi);
                yproj[i] = new Double(Math.sqrt(2.0) * Math.sin(ymoll) * 180. / pi);

            } else {
                // need to add the null if needed
                xproj[i] = null;
                yproj[i] = null;
            }
        }

    }


    /**
     * Aitoff projection.
     * Lamda = l
     * Theta = b
     * All angles are in radians, so need to convert to degrees
     */
    public void aitoff(Double intra[], Double intdec[]) {
        // get the size of the arrays
        int count = intra.length;

        // placeholders for null values -  longitude and latitude
        Double lng[] = new Double[count];
        Double lat[] = new Double[count];
        // coordinates
        double xplace, yplace;
        int i;

        // first convert to galactic coordinates
        for (i = 0; i < count; i++) {
            // correct for nulls
            if (intra[i] != null && intdec[i] != null) {

                // y = arcsin[sin(b)*sin(delngp) - cos(b)*cos(delngp)*sin(l-alpho)]
                yplace = Math.sin(intdec[i].doubleValue() * pi / 180.) * Math.sin(delngp)
                        - Math.cos(intdec[i].doubleValue() * pi / 180.) * Math.cos(delngp)
                        * Math.sin(intra[i].doubleValue() * pi / 180. - alfa0b50);

                lat[i] = new Double(Math.asin(yplace));

                // x = dl0b50 + atan2(cos(delngp)*tan(b) + sin(l-alfa0b50)*sin(delngp), cos(l-alfa0b50))
                xplace = Math.cos(delngp) * Math.tan(intdec[i].doubleValue() * pi / 180.)
                        + Math.sin(intra[i].doubleValue() * pi / 180. - alfa0b50) * Math.sin(delngp);

                lng[i] = new Double(Math.IEEEremainder(Math.atan2(xplace, Math.cos(intra[i].doubleValue() * pi / 180. - alfa0b50)) + dl0b50, 2. * pi));

            } else {
                // need to add the null for lat if needed
                lat[i] = null;
                lng[i] = null;
            }
        }

        // store values locally
        xproj = new Double[count];
        yproj = new Double[count];

        // need to do each point in turn
        for (i = 0; i < count; i++) {
            if (lat[i] != null && lng[i] != null) {

                // Longitude here lies in -180°..180°, so l/2 stays within ±90°. hyp is therefore
                // never negative, and 1 + hyp stays at least 1.
                double hyp = Math.cos(lat[i]) * Math.cos(lng[i] * 0.5);
                // Example: b = 0, l = 0 gives hyp = 1, hed = 1 and x = y = 0.
                double hed = Math.sqrt(2. / (1. + hyp));
                double gam1 = 2. * hed * Math.cos(lat[i].doubleValue());
                xproj[i] = new Double(gam1 * Math.sin((0.5 * lng[i].doubleValue())) * 180. / pi);
                yproj[i] = new Double(hed * Math.sin(lat[i].doubleValue()) * 180. / pi);

            } else {
                // need to add the null if needed
                xproj[i] = null;
                yproj[i] = null;
            }
        }
    }


    /**
     * Mercator projection.
     * Lamda = l
     * Theta = b
     * All angles are in radians, so need to convert to degrees
     */
    public void merc(Double intra[], Double intdec[]) {
        // get the size of the arrays
        int count = intra.length;

        // placeholders for null values -  longitude and latitude
        Double lng[] = new Double[count];
        Double lat[] = new Double[count];
        // placeholders
        double xplace, yplace;
        int i;

        // first convert to galactic coordinates
        for (i = 0; i < count; i++) {
            // correct for nulls
            if (intra[i] != null && intdec[i] != null) {

                // y = arcsin[sin(b)*sin(delngp) - cos(b)*cos(delngp)*sin(l-alpho)]
                yplace = Math.sin(intdec[i].doubleValue() * pi / 180.) * Math.sin(delngp)
                        - Math.cos(intdec[i].doubleValue() * pi / 180.) * Math.cos(delngp)
                        * Math.sin(intra[i].doubleValue() * pi / 180. - alfa0b50);

                lat[i] = new Double(Math.asin(yplace));

                // x = dl0b50 + atan2(cos(delngp)*tan(b) + sin(l-alfa0b50)*sin(delngp), cos(l-alfa0b50))
                xplace = Math.cos(delngp) * Math.tan(intdec[i].doubleValue() * pi / 180.)
                        + Math.sin(intra[i].doubleValue() * pi / 180. - alfa0b50) * Math.sin(delngp);

                lng[i] = new Double(Math.atan2(xplace, Math.cos(intra[i].doubleValue() * pi / 180. - alfa0b50)) + dl0b50);
            } else {
                // need to add the null for lat if needed
                lat[i] = null;
                lng[i] = null;
            }
        }
        // store values locally
        xproj = new Double[count];
        yproj = new Double[count];

        // need to do each point in turn
        for (i = 0; i < count; i++) {
            if (lat[i] != null && lng[i] != null) {
                xproj[i] = new Double((lng[i].doubleValue() - dl0b50) * 180. / pi);
                // Mercator y grows without bound as b nears ±90°, where 1 - sin(b) reaches zero.
                // Example: b = 30°, sin = 0.5, 0.5·ln 3 ≈ 0.549 rad ≈ 31.5°.
                yproj[i] = new Double(0.5 * Math.log((1 + Math.sin(lat[i].doubleValue())) / (1 - Math.sin(lat[i].doubleValue()))) * 180. / pi);
            } else {
                // need to add the null if needed
                xproj[i] = null;
                yproj[i] = null;
            }
        }

    }

    /**
     * Sinusoidal projection.
     * Lamda = l
     * Theta = b
     * All angles are in radians, so need to convert to degrees
     */
    public void sinu(Double intra[], Double intdec[]) {
        // get the size of the arrays
        int count = intra.length;

        // placeholders for null values -  longitude and latitude
        Double lng[] = new Double[count];
        Double lat[] = new Double[count];
        // placeholders
        double xplace, yplace;
        int i;

        // first convert to galactic coordinates
        for (i = 0; i < count; i++) {
            // correct for nulls
            if (intra[i] != null && intdec[i] != null) {

                // y = arcsin[sin(b)*sin(delngp) - cos(b)*cos(delngp)*sin(l-alpho)]
                yplace = Math.sin(intdec[i].doubleValue() * pi / 180.) * Math.sin(delngp)
                        - Math.cos(intdec[i].doubleValue() * pi / 180.) * Math.cos(delngp)
                        * Math.sin(intra[i].doubleValue() * pi / 180. - alfa0b50);

                lat[i] = new Double(Math.asin(yplace));

                // x = dl0b50 + atan2(cos(delngp)*tan(b) + sin(l-alfa0b50)*sin(delngp), cos(l-alfa0b50))
                xplace = Math.cos(delngp) * Math.tan(intdec[i].doubleValue() * pi / 180.)
                        + Math.sin(intra[i].doubleValue() * pi / 180. - alfa0b50) * Math.sin(delngp);

                lng[i] = new Double(Math.atan2(xplace, Math.cos(intra[i].doubleValue() * pi / 180. - alfa0b50)) + dl0b50);
            } else {
                // need to add the null for lat if needed
                lat[i] = null;
                lng[i] = null;
            }
        }
        // store values locally
        xproj = new Double[count];
        yproj = new Double[count];

        // need to do each point in turn
        for (i = 0; i < count; i++) {
            if (lat[i] != null && lng[i] != null) {
                // x and y proj in degrees for plot
                xproj[i] = new Double((lng[i].doubleValue() - dl0b50) * Math.cos(lat[i].doubleValue()) * 180. / pi);
                yproj[i] = new Double(lat[i].doubleValue() * 180. / pi);
            } else {
                // need to add the null if needed
                xproj[i] = null;
                yproj[i] = null;
            }
        }

    }

    /**
     * public method for a Newton-Raphson loop
     */
    public double newtonraphson(double mlat) {
        // initialize a guess for the returned value
        double xy1 = 2. * Math.asin(2. * mlat / pi);
        // Solves 2x + sin 2x = π sin(mlat) for x by Newton steps. The starting guess
        // 2·asin(2·mlat/π) needs |mlat| ≤ π/2.
        double xy2 = 0.;
        boolean level = false;
        int itest = 1;

        // iterate for small number of times until convergence
        while (!level) {
            level = true;
            // grad(xy1) is zero at xy1 = ±π/2, where this step becomes infinite.
            xy2 = xy1 - func(xy1, mlat) / grad(xy1);

            // use fractional change
            if (((Math.abs((xy2 - xy1) / Math.abs(xy2))) > tol) && (itest < itern)) {
                // Runs at most itern (30) steps. If xy1 and xy2 are both 0, the ratio is NaN, the
                // test is false and the loop ends, so mlat = 0 returns 0.
                level = false;
                xy1 = xy2;
                itest++;
            }
        }
        return xy2;
    }

    /**
     * public method for calculating the function value for given x and underlying lat value
     */
    public double func(double x, double lat) {
        // function
        double result = 0.;
        // Residual of the Mollweide equation; it is zero at the wanted x.
        double y = 2. * x;

        // formula now equals y + sin(y) - pi*sin(lat)
        result = y + Math.sin(y) - pi * Math.sin(lat);

        return result;
    }

    /**
     * public method for calculating the derivative (does not actually need a y value)
     */
    public double grad(double x) {
        // gradient
        double result = 0.;

        // formula for gradient now equals 2 + 2*cos(y)
        result = 2. * (1. + Math.cos(2. * x));

        // Derivative of func with respect to x, 2 + 2cos 2x, which lies in 0..4.
        return result;
    }

    /**
     * public method to return the current x projection
     * Projections already carry any cos(latitude) scaling they need
     */
    public Double[] getxproj() {
        // Returns null before any projection method has run, because xproj is still unset.
        return xproj;
    }

    /**
     * public method to return the current y projection
     */
    public Double[] getyproj() {
        // Returns the stored array itself, not a copy.
        return yproj;
    }

}

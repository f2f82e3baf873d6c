/*
 * Chooses one Projections routine by mode number (0 to 4) and exposes that routine's x and y
 * results through a single shared Projections instance. Call convertCooSys before reading the
 * results.
 */
package com.tormeren.applets;

/**
 * Class Coordinate Systems
 * Convert equitorial coordinates to desired projection.
 */
public class CoordinateSystems {

    private Projections conv = new Projections();

    public void convertCooSys(Double[] altfrom, Double[] altto, int projectionmode) {
        switch (projectionmode) {
            case 0:
                conv.projmoll(altfrom, altto);
                break;
            case 1:
                conv.aitoff(altfrom, altto);
                break;
            case 2:
                conv.merc(altfrom, altto);
                break;
            case 3:
                conv.sinu(altfrom, altto);
                break;
            case 4:
                conv.simpleprojection(altfrom, altto);
                break;
            // Any mode outside 0 to 4 calls nothing.
            default:
        }
    }

    public Double[] getXResult() {
        return conv.getxproj();
    }

    public Double[] getYResult() {
        return conv.getyproj();
    }
}

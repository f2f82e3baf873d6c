/*
 * Checks the Aitoff, sinusoidal and Mollweide projections by projecting known (longitude,
 * latitude) points to map (x, y), inverting them back, and confirming that points off the map are
 * refused. It also checks map re-centring, that RA/Dec input is placed by galactic coordinates,
 * and that the RA/Dec-to-galactic conversion gives no NaN longitude near the galactic pole.
 */
package com.tormeren.projections;

import static org.junit.Assert.*;

import org.junit.Test;

public class ProjectionsTest {

    /**
     * R turns radians into degrees, so map coordinates come out in degree-like units; with it, the
     * Aitoff edge 2·S2·R is about 162.05 and its top S2·R about 81.03.
     */
    private static final double R = 180 / Math.PI, S2 = Math.sqrt(2);

    /** Projects (lon, lat), checks (x, y), and reads the point back from (x, y). */
    private static void check(Projection p, double lon, double lat, double x, double y) {
        assertTrue(p.setLongitude_Latitude(lon, lat));
        assertEquals(x, p.getX(), 1e-6);
        assertEquals(y, p.getY(), 1e-6);
        assertTrue(p.setX_Y(x, y));
        // The inverse reports longitude in [0, 360), so the expected value is wrapped the same
        // way: -180 becomes (−180+360)%360 = 180.
        assertEquals((lon + 360) % 360, p.getLongitude(), 1e-6);
        assertEquals(lat, p.getLatitude(), 1e-6);
    }

    @Test
    public void aitoff() {
        Projection p = new AitoffProjection();
        check(p, 0, 0, 0, 0);
        // The expected x is 2√2·sin45°/√(1+cos45°) = 2/√(1+√0.5), about 1.5307 radians, or 87.70
        // once scaled by R.
        check(p, 90, 0, 2 * R / Math.sqrt(1 + Math.sqrt(0.5)), 0);
        check(p, 180, 0, 2 * S2 * R, 0);   // edges of the ellipse
        check(p, 0, 90, 0, S2 * R);
        // 0.1 past the right end of the ellipse's long axis must be refused by the inverse.
        assertFalse(p.setX_Y(2 * S2 * R + 0.1, 0));
        // (150, 75) gives (150/162.05)² + (75/81.03)² ≈ 0.857 + 0.857 = 1.71, which is outside the
        // ellipse.
        assertFalse(p.setX_Y(150, 75));
    }

    @Test
    public void sinusoidal() {
        Projection p = new SinusoidalProjection();
        // Here x = lon·cos(lat) = 90·0.5 = 45, and y equals the latitude.
        check(p, 90, 60, 45, 60);
        check(p, -180, 0, -180, 0);
        check(p, 0, -90, 0, -90);
        assertFalse(p.setX_Y(0, 90.5));
        // At y = 60, x = 100 would need lon = 100/cos60° = 200.
        assertFalse(p.setX_Y(100, 60));   // beyond 180 of longitude at that latitude
    }

    @Test
    public void mollweide() {
        Projection p = new MollweideProjection();
        // On the equator x grows linearly to 2√2·R at lon 180, so lon 90 gives half of that, √2·R.
        check(p, 90, 0, S2 * R, 0);
        check(p, 180, 0, 2 * S2 * R, 0);
        check(p, 0, 90, 0, S2 * R);
        // 2t + sin 2t = pi sin 30 has t = 0.4158556 rad, so y = sqrt 2 sin t
        check(p, 0, 30, 0, 32.7332935);
        // y beyond √2·R lies above the pole and has no inverse.
        assertFalse(p.setX_Y(0, S2 * R + 0.1));
        assertFalse(p.setX_Y(150, 75));
    }

    @Test
    public void centreGoesToTheMiddleOfTheMap() {
        Projection p = new AitoffProjection();
        p.setCenterCordinates(0.0, 90.0);   // the dialog's North Pole centre
        // With the pole as centre, any longitude at latitude 90 must map to the origin; 123 is an
        // arbitrary choice.
        assertTrue(p.setLongitude_Latitude(123, 90));
        assertEquals(0, p.getX(), 1e-6);
        assertEquals(0, p.getY(), 1e-6);
        assertTrue(p.setX_Y(0, 0));
        assertEquals(90, p.getLatitude(), 1e-6);
        // With the centre at (90, 0), lon 90 lands at the middle and lon 0 lands where lon −90
        // would on an uncentred map, −√2·R.
        p = new MollweideProjection(90, 0);
        check(p, 90, 0, 0, 0);
        check(p, 0, 0, -S2 * R, 0);
    }

    @Test
    public void raDecIsProjectedAsGalactic() {
        // the galactic centre lands in the middle of each map, the north galactic pole at the top
        Projection[] all = { new AitoffProjection(), new SinusoidalProjection(), new MollweideProjection() };
        // The expected top y for each projection in the same order: √2·R for Aitoff and Mollweide,
        // and 90 for sinusoidal.
        double[] top = { S2 * R, 90, S2 * R };
        for (int i = 0; i < all.length; i++) {
            assertTrue(all[i].setRA_DEC(266.405, -28.936));
            // The tolerance here is one map unit, not 1e-6.
            assertEquals(0, all[i].getX(), 1);
            assertEquals(0, all[i].getY(), 1);
            assertTrue(all[i].setRA_DEC(192.859, 27.128));
            assertEquals(top[i], all[i].getY(), 1);
        }
    }

    @Test
    public void galacticPoleHasLatitude90AndNoLongitudeIsNaN() {
        assertEquals(90, new RaDecToGalactic(192.25, 27.4).getGalacticLat(), 1e-6);
        // Sweeps RA from 192.00 to 193.00 in steps of 0.01 at Dec 27.4, passing through the pole
        // point checked above; the failure message names the RA and Dec that gave NaN.
        for (int i = 19200; i <= 19300; i++)
            assertFalse(i / 100.0 + " 27.4", Double.isNaN(new RaDecToGalactic(i / 100.0, 27.4).getGalacticLong()));
    }
}

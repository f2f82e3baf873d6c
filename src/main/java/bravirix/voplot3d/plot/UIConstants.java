/*
 * Holds the shared plotting constants: colors, font names, sizes and styles, tick and label
 * offsets, point sizes, shape codes and a status message. The grid tick plotters draw grid lines
 * from 0.0 to 1.0 along each axis, so offsets and lengths here are fractions of a unit-length
 * axis.
 */
package bravirix.voplot3d.plot;

import java.awt.Color;

import javax.vecmath.Color3f;

/**
 * Description: This class contains constants used for plotting.
 */
public class UIConstants {
    /**
     * Color3f components run from 0.0 to 1.0; the grid tick plotters draw tick marks in BLACK_3F
     * and grid lines in GRAY_3F.
     */
    public static final Color3f BLACK_3F = new Color3f(0.0f, 0.0f, 0.0f);
    public static final Color3f GRAY_3F = new Color3f(0.7f, 0.7f, 0.7f);
    public static final double AXIS_LABEL_SCALE = 0.04;
    public static final short X_AXIS = 1;
    public static final short Y_AXIS = 2;
    public static final short Z_AXIS = 3;
    /**
     * Each tick is drawn as two short lines from the axis, running 0.025 along each of the two
     * other axes.
     */
    public static final float TICK_LENGTH = 0.025f;
    public static final int TICK_TEXT_SIZE = 12;
    public static final int AXIS_TEXT_SIZE = 1;
    /**
     * Used as the X label's x position and the Z label's z position, just short of the axis end at
     * 1.0.
     */
    public static final double AXIS_LABEL_START = 0.98;
    public static final double AXIS_LABEL_MARGIN = 0.7;
    public static final String TICK_FONT_NAME = "Helvetica";
    public static final String TITLE_FONT_NAME = "Helvetica";
    public static final String AXIS_FONT_NAME = "Helvetica";
    public static final int TICK_FONT_STYLE = 2;
    public static final int TITLE_FONT_SIZE = 14;
    public static final int TITLE_FONT_STYLE = 1;
    public static final int AXIS_FONT_STYLE = 1;
    public static final Color3f BACKGROUND_COLOR = new Color3f(1.0f, 1.0f, 1.0f);
    public static final float DEFAULT_POINT_SIZE = 0.01f;
    public static final float LARGE_POINT_SIZE = 0.015f;
    public static final float SMALL_POINT_SIZE = 0.005f;
    /**
     * Offsets added to each X tick label's position, which otherwise sits at the tick's own x
     * value.
     */
    public static final float XTICK_Y = 0.005f;
    public static final float XTICK_Z = -0.025f;
    public static final float YTICK_X = 0.01f;
    public static final float YTICK_Z = -0.025f;
    public static final float ZTICK_X = -0.07f;
    public static final float ZTICK_Y = 0.01f;
    public static final int MAX_TITLE_LENGTH = 60;
    public static final String BACKGROUND_APPLET_COLOR_STR = "faf0e6";
    /**
     * The hex string is parsed as one base-16 int, which Color(int) splits into red, green and
     * blue bytes.
     */
    public static Color BACKGROUND_APPLET_COLOR = new Color(Integer.parseInt(BACKGROUND_APPLET_COLOR_STR, 16));
    public static Color BACKGROUND_TITLE_COLOR = new Color(254,217,192);
    public static final String IMAGE_PATH = "/voplot3d_images/";
    /**
     * Estimated width per label character, so a 5-character label is about 5 × 0.02355 = 0.118
     * wide; the Y and Z plotters add 0.01 to this.
     */
    public static final double WIDTH_OF_8_FONT_SIZE_12 = 0.02355;

    public static final String PLOT_FONT_PLAIN_10 = "Helvetica-PLAIN-10";

    public static final int SPHERE = 0;
    public static final int CONE = 1;

    public static final int[] POINT_SHAPES = {SPHERE, CONE};

    public static final String VOTABLE_NOT_LOADED = "No VOTable loaded.";

}

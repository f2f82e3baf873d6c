/*
 * Defines fixed RGB colors with float components from 0 to 1, and pairs some of them with display
 * names in POINT_COLORS. LegendIcons loops over POINT_COLORS and builds each icon's resource path
 * from the entry name plus a shape suffix. Renaming an entry therefore changes which image file is
 * loaded.
 */
package bravirix.voplot3d.util;

import javax.vecmath.Color3f;

/**
 * Here all the colors that are used in the VOPlot3D package are collected
 */
public class PointColorConstants
{
   public static final Color3f RED_3F = new Color3f(1.0f, 0.0f, 0.0f);

   public static final Color3f GREEN_3F = new Color3f(0.0f, 1.0f, 0.0f);

   public static final Color3f DARK_GREEN_3F = new Color3f(0.0f, 0.5f, 0.0f);

   public static final Color3f BLUE_3F = new Color3f(0.0f, 0.0f, 1.0f);

   public static final Color3f DARK_GRAY_3F = new Color3f(0.5f, 0.5f, 0.5f);

   public static final Color3f MAGENTA_3F = new Color3f(0.82f, 0.04f, 0.82f);

   public static final Color3f ORANGE_3F = new Color3f(1.0f, 0.416f, 0.133f);

   public static final Color3f PURPLE_3F = new Color3f(0.5f, 0.5f, 1.0f);

   public static final Color3f GREEN_MUSTARD_3F = new Color3f(0.5f, 0.5f, 0.0f);

   public static final Color3f BLUE_GREEN_3F = new Color3f(0.133f, 0.733f,
         0.718f);

   /**
    * The entry named "Green" uses DARK_GREEN_3F and "Gray" uses DARK_GRAY_3F. GREEN_3F and
    * GREEN_MUSTARD_3F are not listed here, so they get no legend icons.
    */
   public static final ColorName[] POINT_COLORS = {
         new ColorName(BLUE_3F, "Blue"), new ColorName(RED_3F, "Red"),
         new ColorName(DARK_GREEN_3F, "Green"),
         new ColorName(MAGENTA_3F, "Magenta"),
         new ColorName(ORANGE_3F, "Orange"), new ColorName(PURPLE_3F, "Purple"),
         new ColorName(BLUE_GREEN_3F, "BlueGreen"),
         new ColorName(DARK_GRAY_3F, "Gray") };

}

package bravirix.voplot3d.util;

import java.awt.Toolkit;
import java.util.HashMap;

import javax.swing.ImageIcon;

import bravirix.voplot3d.plot.UIConstants;

/**
 * It holds the different icons (shapes) that are used as a legends to point
 * colors
 */
public class LegendIcons
{

   /**
    * Images file name suffix strings
    */
   public static final String[] ICON_SHAPES = { "Sphere", "Cone" };

   /**
    * Keys are a color name followed by a shape name, such as "BlueSphere" or "RedCone"; values are
    * ImageIcon objects.
    */
   public static HashMap ICONS = new HashMap();

   /**
    * Static initializer
    */
   static
   {
      // Any exception ends both loops; icons already put stay in the map, and the later ones are
      // missing.
      try
      {
         for (int isize = 0; isize < ICON_SHAPES.length; isize++)
         {
            for (int i = 0; i < PointColorConstants.POINT_COLORS.length; i++)
            {
               String colorName = PointColorConstants.POINT_COLORS[i].name
                     + ICON_SHAPES[isize];
               // Each color and shape pair needs a matching gif under /voplot3d_images on the
               // classpath.
               String gifname = "/voplot3d_images/" + colorName + ".gif";
               ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit()
                     .createImage(UIConstants.class.getResource(gifname)));
               ICONS.put(colorName, icon);
            }
         }
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }
}

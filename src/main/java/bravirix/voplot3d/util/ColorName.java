package bravirix.voplot3d.util;

import javax.vecmath.Color3f;

/**
 * A small utility class for storing a color and its text identifier.
 * 
 */
public class ColorName
{
   /**
    * The color object
    */
   public Color3f color = null;

   /**
    * Text identifying the color
    */
   public String name = null;

   /**
    * Constructs a Color-Name object from Color3f and name string.
    * 
    * @param c
    *           The color object
    * @param colorName
    *           Text name identifying the color
    */
   public ColorName(Color3f c, String colorName)
   {
      // Keeps the given Color3f reference, so changes made through either reference are seen by
      // both.
      this.color = c;
      this.name = colorName;
   }
}

package bravirix.voplot3d.util;

import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;

import java.text.DecimalFormat;

public class VOPlot3DUtils
{
   /**
    * Multiplying a natural log by this gives the base-10 log; Math.log(100) * LOG10SCALE is 2, up
    * to rounding.
    */
   public static final double LOG10SCALE = 1.0 / Math.log(10);

   /**
    * Keeps one decimal place; 3.14159 formats as "3.1".
    */
   public static final String TICK_PATTERN = "0.0";

   /**
    * Returns the formatted value according to given pattern
    * 
    * @param value
    *           Number to be formatted
    * @param pattern
    *           Pattern to be used
    * @return Formatted value of number
    */
   public static String formatNumber(double value, String pattern)
   {
      // If the pattern is invalid, the error is printed and this empty string is returned.
      String formatted = "";
      try
      {
         DecimalFormat df = new DecimalFormat(pattern);
         formatted = df.format(value);
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
      return formatted;
   }

   /**
    * Returns the array containing default plot columns index.
    * 
    * @param pd
    *           Plot data whose columns are examined
    * @return Indices of the X, Y and Z columns, -1 where none was found
    * 
    */
   public static int[] getDefaultPlotCol(PlotData pd)
   {
      // A value of -1 marks an axis with no column chosen.
      int[] plotColIndex = { -1, -1, -1 };

      // always try to map Decl Column With Z Column
      int dec_var_index = -1;
      // Number of X, Y and Z slots filled so far, from 0 to 3.
      int index_count = 0;

      // A null PlotData or one with no columns gives {-1, -1, -1}.
      if (pd == null || pd.getNumOfPlotColumns() == 0)
      {
         return plotColIndex;
      }
      else
      {
         for (int colIndex = 0; colIndex < pd.getNumOfPlotColumns(); colIndex++)
         {
            PlotColumn plotColumn = pd.getPlotColumn(colIndex);

            if (plotColumn == null)
            {
               continue;
            }
            boolean ignoreColumn = false;

            String colUCD = plotColumn.getUCD();

            // A column is skipped if its UCD equals, starts with or ends with any PlotData entry.
            // After the first match, the remaining lists are not checked.
            if (colUCD != null && colUCD.length() > 0)
            {
               // first check for exact matches
               boolean match = false;
               for (int ucdMatchIndex = 0; ucdMatchIndex < PlotData.UCD_MATCH.length
                     && !match; ucdMatchIndex++)
               {
                  if (PlotData.UCD_MATCH[ucdMatchIndex].equals(colUCD))
                  {
                     ignoreColumn = true;
                     match = true;
                     break;
                  }
               }

               for (int ucdMatchIndex = 0; ucdMatchIndex < PlotData.UCD_STARTS_WITH.length
                     && !match; ucdMatchIndex++)
               {
                  if (colUCD.startsWith(PlotData.UCD_STARTS_WITH[ucdMatchIndex]))
                  {
                     ignoreColumn = true;
                     match = true;
                     break;
                  }
               }

               for (int ucdMatchIndex = 0; ucdMatchIndex < PlotData.UCD_ENDS_WITH.length
                     && !match; ucdMatchIndex++)
               {
                  if (colUCD.endsWith(PlotData.UCD_ENDS_WITH[ucdMatchIndex]))
                  {
                     ignoreColumn = true;
                     match = true;
                     break;
                  }
               }
            }
            else
            {
               // Ignore the column if No UCD is set
               ignoreColumn = true;
            }

            if (ignoreColumn)
            {
               continue;
            }

            // Once X and Y are taken, remember an RA/DEC column as Z candidate
            if (index_count == 2
                  && (colUCD.equals("POS_EQ_DEC_MAIN") || (colUCD
                        .equals("POS_EQ_RA_MAIN") && dec_var_index == -1)))
            {
               // A DEC column always replaces the current candidate; an RA column is kept only if
               // there is no candidate yet.
               dec_var_index = colIndex;
            }
            else if (index_count < 2
                  && (colUCD.equals("POS_EQ_RA_MAIN") || colUCD
                        .equals("POS_EQ_DEC_MAIN")))
            {
               // RA and DEC columns can fill only X or Y this way; once two slots are filled, they
               // go to the candidate branch.
               plotColIndex[index_count] = colIndex;
               index_count++;
            }
            else if (!colUCD.equals("POS_EQ_RA_MAIN")
                  && !colUCD.equals("POS_EQ_DEC_MAIN"))
            {
               // Any other usable column fills the next free slot, Z included. For example,
               // columns flux, RA, DEC, mag give {0, 1, 3}.
               plotColIndex[index_count] = colIndex;
               index_count++;
            }

            if (index_count == 3)
            {
               return plotColIndex;
            }
         }

         // Z falls back to the RA/DEC candidate, which stays -1 if none was found.
         if (index_count < 3)
         {
            plotColIndex[2] = dec_var_index;
         }
      }
      return plotColIndex;
   }

}

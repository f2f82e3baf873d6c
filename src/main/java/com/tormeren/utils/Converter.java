/*
 * Converts an angle in degrees to an hours:minutes:seconds string, with 360 degrees as 24 hours;
 * main prints one sample conversion.
 */
package com.tormeren.utils;

/**
 * conversion from degree to Hours Min Sec
 *
 */
public class Converter {

   public static String toHMS(double degrees) {


       degrees %= 360;
       // One degree is 240 seconds of time, so 24.24 becomes 5817.6 seconds: 1 hour, 36 minutes
       // and about 57.6 seconds.
       degrees *= 240;

       int hours = (int) degrees / 3600;
       int minutes = (int) (degrees - (hours * 3600)) / 60;
       double seconds = degrees - (hours * 3600) - (minutes * (int) 60);
       return "" + hours + ":" + minutes + ":" + seconds + "";
   }

   public static void main(String[] args) {


       double deg = 24.24;
       System.out.println("Conversion of " + ((double) deg) + "degrees to HMS format is : " +
                          Converter.toHMS(deg));
   }

}

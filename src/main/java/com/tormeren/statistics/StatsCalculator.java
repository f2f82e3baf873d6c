package com.tormeren.statistics;

import cern.colt.list.DoubleArrayList;
import cern.jet.stat.Descriptive;

import java.util.Arrays;

/**
 * this class does different stats calculations, using the descriptive
 * statistics of colt.
 *
 */
public class StatsCalculator extends Descriptive {
    // 0 - no error, 1 - argument out of range, 2 - no convergence
    private int errorNum = 0;
    /**
     * Pearson correlation coefficient of X and Y, each standard deviation derived from count, sum
     * and sum of squares. Returns 0.0 if either array is empty.
     */
    public double findlinearcorrelation(double[] arrayX, double[] arrayY) {
        if ((arrayX.length > 0) && (arrayY.length > 0)) {
            DoubleArrayList listX = new DoubleArrayList(arrayX);
            // calculating variance of array 1
            double sx = sum(listX);
            double sqsx = sumOfSquares(listX);
            int n1 = listX.size();
            // Colt derives the variance from the count, sum and sum of squares, so no separate
            // pass for the mean is needed.
            double variance = sampleVariance(n1, sx, sqsx);
            double sdev1 = standardDeviation(variance);
            // calculating variance of array 2
            DoubleArrayList listY = new DoubleArrayList(arrayY);
            double sy = sum(listY);
            double sqsy = sumOfSquares(listY);
            int n2 = listY.size();
            variance = sampleVariance(n2, sy, sqsy);
            double sdev2 = standardDeviation(variance);
            double r = correlation(listX, sdev1, listY, sdev2);
            return r;
        } else {
            // An empty array gives 0.0, which callers cannot tell apart from a true zero
            // correlation.
            return 0.0;
        }
    }

    /**
     * Arithmetic mean; 0.0 for an empty array.
     */
    public double findmean(double[] arrayX) {
        if (arrayX.length > 0) {
            DoubleArrayList listX = new DoubleArrayList(arrayX);
            double mean = mean(listX);
            return mean;
        } else {
            return 0.0;
        }
    }

    /**
     * Variance of the array; 0.0 for an empty array.
     */
    public double findvariance(double[] arrayX) {
        if (arrayX.length > 0) {
            DoubleArrayList listX = new DoubleArrayList(arrayX);
            double sx = sum(listX);
            double sqsx = sumOfSquares(listX);
            int n1 = listX.size();
            // Example: {1, 2, 3} has sum 6, sum of squares 14 and n 3, giving (14 - 2 × 6) / 3 ≈
            // 0.667.
            double variance = variance(n1, sx, sqsx);
            return variance;
        } else {
            return 0.0;
        }
    }

    /**
     * An empty array yields variance 0.0 and so a standard deviation of 0.0.
     */
    public double findstddev(double[] arrayX) {
        double variance = this.findvariance(arrayX);
        double stddev = standardDeviation(variance);
        return stddev;
    }

    /**
     * Colt's skew takes a precomputed mean and standard deviation, so both are derived from the
     * same array first.
     */
    public double findskew(double[] arrayX) {
        if (arrayX.length > 0) {
            double mean = findmean(arrayX);
            double stddev = findstddev(arrayX);
            DoubleArrayList listX = new DoubleArrayList(arrayX);
            double skew = skew(listX, mean, stddev);
            return skew;
        } else {
            return 0.0;
        }
    }

    /**
     * As with skew, kurtosis takes the mean and standard deviation computed beforehand from the
     * same array.
     */
    public double findkurtosis(double[] arrayX) {
        if (arrayX.length > 0) {
            double mean = findmean(arrayX);
            double stddev = findstddev(arrayX);
            DoubleArrayList listX = new DoubleArrayList(arrayX);
            double kurt = kurtosis(listX, mean, stddev);
            return kurt;
        } else {
            return 0.0;
        }
    }

    public double findmin(double[] arrayX) {
        if (arrayX.length > 0) {
            DoubleArrayList listX = new DoubleArrayList(arrayX);
            double min = min(listX);
            return min;
        } else {
            return 0.0;
        }
    }

    public double findmax(double[] arrayX) {
        if (arrayX.length > 0) {
            DoubleArrayList listX = new DoubleArrayList(arrayX);
            double max = max(listX);
            return max;
        } else {
            return 0.0;
        }
    }

    /**
     * Spread between the largest and smallest value; a single element gives 0.
     */
    public double findrange(double[] arrayX) {
        if (arrayX.length > 0) {
            DoubleArrayList listX = new DoubleArrayList(arrayX);
            double range = max(listX) - min(listX);
            return range;
        } else {
            return 0.0;
        }
    }

    /**
     * Used as n by the t statistics and for their degrees of freedom, n - 2.
     */
    public int findnoofobservations(double[] arrayX) {
        return arrayX.length;
    }

    /**
     * Spearman rank correlation. Each array is replaced by its 1-based ranks, with tied values
     * sharing the average of their ranks, and the Pearson correlation of the two rank arrays is
     * returned. Only arrayX is checked for being empty.
     */
    public double findrankcorrelation(double[] arrayX, double[] arrayY) {
        if (arrayX.length > 0) {
            // ranking array X
            // ranks of the array
            double xrank[] = new double[arrayX.length];
            // sorted array of the original
            double sortedArr1[] = new double[arrayX.length];
            int n1;
            // copying the orginal array into sortedArr
            for (int j = 0; j < arrayX.length; j++) {
                sortedArr1[j] = arrayX[j];
            }
            // A sorted copy is ranked, so arrayX keeps its order for the mapping back below.
            Arrays.sort(sortedArr1);
            // calculation of rank of each element
            for (int i = 0; i < sortedArr1.length; i++) {
                // Provisional ranks by sorted position, before ties are averaged.
                xrank[i] = i + 1;
            }
            // Each pass handles one run of equal values, and the step i = n1 jumps past it.
            // Example: sorted {2, 5, 5, 9} gets ranks 1, 2.5, 2.5, 4. A distinct last value keeps
            // rank n; a single element leaves the loop unrun.
            for (int i = 0; i < (sortedArr1.length - 1); i = n1) {
                double val = sortedArr1[i];
                double sumRank = xrank[i];
                n1 = i + 1;
                int sameValueNum = 1; // since its same value and we already
                // added the first
                while (val == sortedArr1[n1]) {
                    sameValueNum = sameValueNum + 1;
                    sumRank = sumRank + xrank[n1];
                    n1 = n1 + 1; // increment till it reaches a diff value
                    if (n1 == sortedArr1.length) { // if reaches end
                        break;
                    }
                }
                double rank = sumRank / sameValueNum;
                // put the average rank in for the values in the xrank array
                for (int k = n1 - sameValueNum; k < n1; k++) {
                    xrank[k] = rank;
                }
            }
            // now copy the ranks back to the order of the original array
            // in this above we will have multiple occurane as well
            double xrank2[] = new double[xrank.length];
            // Each original value takes the rank at its first match in the sorted copy; equal
            // values all carry the same averaged rank, so the first match is enough. This scan is
            // quadratic in the array length.
            for (int i = 0; i < xrank.length; i++) {
                for (int j = 0; j < xrank.length; j++) {
                    if (arrayX[i] == sortedArr1[j]) {
                        xrank2[i] = xrank[j];
                        break;
                    }
                }
            }
            // ranking array Y
            // ranks of the array
            double yrank[] = new double[arrayY.length];
            // sorted array of the original
            double sortedArr2[] = new double[arrayY.length];
            // copying the orginal array into sortedArr
            for (int j = 0; j < arrayY.length; j++) {
                sortedArr2[j] = arrayY[j];
            }
            Arrays.sort(sortedArr2);
            // calculation of rank of each element
            for (int i = 0; i < sortedArr2.length; i++) {
                yrank[i] = i + 1;
            }
            // Same ranking for Y, reusing n1 as the run end.
            for (int m = 0; m < (sortedArr2.length - 1); m = n1) {
                double val = sortedArr2[m];
                double sumRank = yrank[m];
                n1 = m + 1;
                int sameValueNum = 1; // since its same value and we already
                // added the first
                while (val == sortedArr2[n1]) {
                    sameValueNum = sameValueNum + 1;
                    sumRank = sumRank + yrank[n1];
                    n1 = n1 + 1; // increment till it reaches a diff value
                    if (n1 == sortedArr2.length) { // if reaches end
                        break;
                    }
                }
                double rank = sumRank / sameValueNum;
                // put the average rank in for the values in the yrank array
                for (int k = n1 - sameValueNum; k < n1; k++) {
                    yrank[k] = rank;
                }
            }
            // now copy the ranks back to the order of the original array
            // in this above we will have multiple occurane as well
            double yrank2[] = new double[yrank.length];
            for (int i = 0; i < yrank.length; i++) {
                for (int j = 0; j < yrank.length; j++) {
                    if (arrayY[i] == sortedArr2[j]) {
                        yrank2[i] = yrank[j];
                        break;
                    }
                }
            }
            // Pearson correlation of the rank arrays gives Spearman's coefficient, with ties
            // included.
            DoubleArrayList listX = new DoubleArrayList(xrank2);
            // calculating variance of array 1
            double sx = sum(listX);
            double sqsx = sumOfSquares(listX);
            int n11 = listX.size();
            double variance = sampleVariance(n11, sx, sqsx);
            double sdev1 = standardDeviation(variance);
            // calculating variance of array 2
            DoubleArrayList listY = new DoubleArrayList(yrank2);
            double sy = sum(listY);
            double sqsy = sumOfSquares(listY);
            int n2 = listY.size();
            variance = sampleVariance(n2, sy, sqsy);
            double sdev2 = standardDeviation(variance);
            double r = correlation(listX, sdev1, listY, sdev2);
            return r;
        } else {
            return 0.0;
        }
    }

    /**
     * calculates tdash
     * @param arrayX double[]
     * @param arrayY double[]
     * @return double
     */
    public double findt_linear(double[] arrayX, double[] arrayY) {
        // t = r × sqrt((n - 2) / (1 - r²)). The 1e-20 terms keep the denominator positive when r
        // is exactly ±1. Example: r 0.6 and n 12 give s 0.64 and t ≈ 2.372.
        double r = findlinearcorrelation(arrayX, arrayY);
        int n = findnoofobservations(arrayX);
        double s = (1.0 - r + ((double) 1e-20)) * (1.0 + r + ((double) 1e-20));
        double t_lin = r * Math.sqrt((n - 2) / s);
        return t_lin;
    }

    /**
     * calculation of linear correlation prob
     * @param arrayX double[]
     * @param arrayY double[]
     * @return double
     */
    public double findlinearcorprob(double[] arrayX, double[] arrayY) {
        // Two-sided probability of a |t| this large when there is no correlation, with n - 2
        // degrees of freedom, computed as the regularized incomplete beta I_x(dof/2, 1/2) at x =
        // dof / (dof + t²). Example: dof 10 and t 2.372 give x ≈ 0.640.
        int dof = findnoofobservations(arrayX) - 2;
        double t_dash = findt_linear(arrayX, arrayY);
        double term2 = (double) dof / (double) (dof + (t_dash * t_dash));
        double lcp = betai((double) 0.5 * dof, (double) 0.5, term2);
        return lcp;
    }

    /**
     * calculates tdash
     * @param arrayX double[]
     * @param arrayY double[]
     * @return double
     */
    public double findt_rank(double[] arrayX, double[] arrayY) {
        double r = findrankcorrelation(arrayX, arrayY);
        int n = findnoofobservations(arrayX);
        // With no guard term, an r of exactly ±1 makes s zero and t infinite; findrankcorprob then
        // gets x = 0 and returns 0.
        double s = (1.0 - r) * (1.0 + r);
        double t_rank = r * Math.sqrt((n - 2) / s);
        return t_rank;
    }

    /**
     * calculation of rank correlation prob
     * @param arrayX double[]
     * @param arrayY double[]
     * @return double
     */
    public double findrankcorprob(double[] arrayX, double[] arrayY) {
        int dof = findnoofobservations(arrayX) - 2;
        double t_dash = findt_rank(arrayX, arrayY);
        double term2 = (double) dof / (double) (dof + (t_dash * t_dash));
        double rcp = betai((double) 0.5 * dof, (double) 0.5, term2);
        return rcp;
    }

    /**
     * 0 means no error, 1 means betai got an x outside [0, 1], and 2 means betacf ran out of
     * iterations. Nothing in this class resets it to 0, so a flag stays set for all later calls.
     */
    public int getErrorNum(){
         return errorNum;
     }

     /**
      * Partial correlation of X and Y with Z held fixed. Example: r12 0.5, r13 0.6 and r23 0.4
      * give 0.26 / sqrt(0.64 × 0.84) ≈ 0.355. A perfect correlation of Z with X or Y makes the
      * denominator zero. Returns 0.0 if any array is empty.
      */
     public double findpartialcorrelation(double[] arrayX, double[] arrayY, double[] arrayZ) {
        if ((arrayX.length > 0) && (arrayY.length > 0) && (arrayZ.length > 0)) {
            DoubleArrayList listX = new DoubleArrayList(arrayX);
            // calculating variance of array 1
            double sx = sum(listX);
            double sqsx = sumOfSquares(listX);
            int n1 = listX.size();
            double variance = sampleVariance(n1, sx, sqsx);
            double sdev1 = standardDeviation(variance);
            // calculating variance of array 2
            DoubleArrayList listY = new DoubleArrayList(arrayY);
            double sy = sum(listY);
            double sqsy = sumOfSquares(listY);
            int n2 = listY.size();
            variance = sampleVariance(n2, sy, sqsy);
            double sdev2 = standardDeviation(variance);
            // calculating variance of array 3
            DoubleArrayList listZ = new DoubleArrayList(arrayZ);
            double sz = sum(listZ);
            double sqsz = sumOfSquares(listZ);
            int n3 = listZ.size();
            variance = sampleVariance(n3, sz, sqsz);
            double sdev3 = standardDeviation(variance);
            double r12 = correlation(listX, sdev1, listY, sdev2);
            double r23 = correlation(listY, sdev2, listZ, sdev3);
            double r13 = correlation(listX, sdev1, listZ, sdev3);
            double r123 = (r12 - (r13 * r23)) /
                          (Math.sqrt((1.0 - (r13 * r13)) * (1.0 - (r23 * r23))));
            return r123;
        } else {
            return 0.0;
        }
     }

     // logarithm of the gamma function (Lanczos approximation)
     public double gammln(double xx) {
       int j;
       double x;
       double tmp, ser;
       double gammln;
       double cof[] = {76.18009172947146, -86.50532032941678, 24.01409824083091,
                       -1.231739572450155, 1.208650973866179e-3, -5.395239384953e-6};

       x = xx;
       tmp = x + 5.5;
       tmp -= (x + 0.5) * Math.log(tmp);
       ser = 1.000000000190015;
       for (j = 0; j <= 5; j++) {
               // The pre-increment pairs the six coefficients with xx + 1 through xx + 6; the
               // final division uses the unchanged xx.
               ser += cof[j] / (++x);
       }
       gammln = -tmp + Math.log(2.5066282746310007 * ser / xx);
       return gammln;
   }

   // continued fraction for the incomplete beta function
   public double betacf(double a, double b, double x) {
       final int maxit = 100;
       final double eps = .3e-6;
       double FPMIN = 1.0e-30;
       int m, m2;
       double aa, c;
       double d, del, h, qab, qam, qap;
       double az = 1.00;

       qab = a + b;
       qap = a + 1.0;
       qam = a - 1.0;
       c = az;
       d = 1.0 - qab * x / qap;
       if (Math.abs(d) < FPMIN)
               d = FPMIN;
       d = 1.0 / d;
       h = d;
       for (m = 1; m <= maxit; m++) {
               m2 = 2 * m;
               aa = m * (b - m) * x / ((qam + m2) * (a + m2));
               d = 1.0 + aa * d;  // One step (the even one) of the recurrence

               if (Math.abs(d) < FPMIN) {
                   d = FPMIN;
               }

               c = 1.0 + aa / c;
               if (Math.abs(c) < FPMIN) {
                   c = FPMIN;
               }

               d = 1.0 / d;
               h *= d * c;
               aa = -(a + m) * (qab + m) * x / ((a + m2) * (qap + m2));
               d = 1.0 + aa * d;  //Next step of the recurrence (the odd one)

               if (Math.abs(d) < FPMIN) {
                   d = FPMIN;
               }

               c = 1.0 + aa / c;
               if (Math.abs(c) < FPMIN) {
                   c = FPMIN;
               }

               d = 1.0 / d;
               del = d * c;
               h *= del;

               if (Math.abs(del - 1.0) < eps) {
                   break; //Are we done?
               }
       }

       // A break leaves m at most maxit, so only an exhausted loop gets here. h is still returned,
       // with errorNum set to 2.
       if (m > maxit) {
           errorNum = 2;
       }
       return h;
   }



   /**
    * Regularized incomplete beta function I_x(a, b) for positive a and b. An x outside [0, 1] sets
    * errorNum to 1 but does not return early.
    */
   public double betai(double a, double b, double x) {
       double bt;

       if (x < 0.0 || x > 1.0) { // Math error: Betai: Bad x
           errorNum = 1;
       }

       // At x of 0 or 1 the prefactor is 0, which skips log(0); the result is then exactly 0 or 1.
       if (x == 0.0 || x == 1.0) {
           bt = 0.0;
       } else //Factors in front of the continued fraction.
       {
           bt = Math.exp(gammln(a + b) - gammln(a) - gammln(b) + a * Math.log(x) +
                        b * Math.log(1.0 - x));
       }

       // The continued fraction converges quickly below (a + 1) / (a + b + 2). Above that point
       // the symmetry I_x(a, b) = 1 - I_{1-x}(b, a) is used instead.
       if (x < (a + 1.0) / (a + b + 2.0)) //Use continued fraction directly.
       {
           return bt * betacf(a, b, x) / a;
       } else //use continued fraction after making the symmetry transformation.
       {
           return 1.0 - bt * betacf(b, a, 1.0 - x) / b;
       }
   }

   void printArray(double arr[]) {
   }

}

/*
 * Keeps stage timestamps in shared static fields and prints each stage's elapsed time as the
 * difference of two stamps divided by 1000. Call initializeRangeTimes to size the per-column
 * arrays before they are filled or printed.
 */
package com.tormeren.parse;

public class TimeNoter {
	/**
	 * A double divisor keeps fractions, so a gap of 2500 prints as 2.5 rather than 2.
	 */
	private final static double DIVIDER = 1000.d;
	
	public static long _initTime;
	public static long _metaParseDoneTime;
	public static long _rowDataDone;
	public static long[] _rs1;  // Range parser start
	public static long[] _rs2;  // Range parser end
	public static long _finishTime;

	public static void printTimeSummary() {
		System.out.println("====TIME SUMMARY====");
		System.out.println("Meta parse: " + ((_metaParseDoneTime - _initTime) / DIVIDER));
		System.out.println("Row data creation: " + ((_rowDataDone - (_metaParseDoneTime)) / DIVIDER));
		System.out.println("Range parse info");
		// Column 0's first range phase is timed from the end of row data creation, so at least one
		// column is required.
		System.out.println("Col 0: RS1: " + ((_rs1[0] - _rowDataDone) / DIVIDER) + " " + " RS2: " + ((_rs2[0] - _rs1[0]) / DIVIDER));
		
		for(int i = 1; i < _rs1.length; i++) {
			// Each later column's first phase is timed from the end of the previous column's
			// second phase.
			System.out.println("Col " + i + ": RS1: " + ((_rs1[i] - (_rs2[i-1])) / DIVIDER) + " " + " RS2: " + ((_rs2[i] - _rs1[i]) / DIVIDER));
		}
		System.out.println("Range parses: " + ((_rs2[_rs1.length-1] - _rowDataDone) / DIVIDER));
		System.out.println("Total parse time: " + ((_finishTime - _initTime) / DIVIDER));
		System.out.println("===================");
	}

	public static void initializeRangeTimes(int columnCount) {
		_rs1 = new long[columnCount];
		_rs2 = new long[columnCount];
	}

}

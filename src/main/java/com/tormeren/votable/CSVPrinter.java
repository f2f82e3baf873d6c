/*
 * Declares the public class CSVPrinter, which has no fields, constructors or methods.
 */
package com.tormeren.votable;

public class CSVPrinter {
}

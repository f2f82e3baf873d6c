package com.tormeren.applets;

/**
 * File chooser filter for comma separated value files (*.csv) and directories.
 */
public class ASCIIFilter extends VOTableFilter {
    public ASCIIFilter() {
        super(new String[] {"csv"}, "CSV Files (*.csv)");
    }
}

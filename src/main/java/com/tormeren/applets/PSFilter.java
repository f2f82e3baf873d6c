package com.tormeren.applets;

/**
 * File chooser filter for PostScript files (*.ps, *.eps) and directories.
 */
public class PSFilter extends VOTableFilter {
    public PSFilter() {
        super(new String[] {"ps", "eps"}, "PostScript Files (*.ps, *.eps)");
    }
}

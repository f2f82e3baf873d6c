package com.tormeren.applets;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for VOTable documents: directories and files with one of the given
 * extensions (compared without case). The no-argument form accepts "*.xml".
 */
public class VOTableFilter extends FileFilter {
    private String[] _extensions;
    private String _description;

    public VOTableFilter() {
        this(new String[] {"xml"}, "VOTable Files (*.xml)");
    }

    public VOTableFilter(String[] extensions, String description) {
        _extensions = extensions;
        _description = description;
    }

    public boolean accept(File f) {
        if (f.isDirectory()) return true;
        String name = f.getName().toLowerCase();
        for (int i = 0; i < _extensions.length; i++)
            if (name.endsWith("." + _extensions[i].toLowerCase())) return true;
        return false;
    }

    public String getDescription() {
        return _description;
    }
}

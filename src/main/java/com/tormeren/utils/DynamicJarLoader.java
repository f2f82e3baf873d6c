package com.tormeren.utils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A specialization of the URLClassLoader that supports on-the-fly loading of new classes from
 * a pre-defined .jar file directory.  After construction, new compiled classes can be added to
 * a .jar contained in a given directory and be loaded into the current executing JVM.
 * 
 */
public class DynamicJarLoader extends URLClassLoader {

    /**
     * An empty URL array.
     */
    private static URL[] emptyURLArray = {};

    /**
     * Directories containing .jars from which to load classes.
     */
    private ArrayList _directories = new ArrayList();

    /**
     * Constructor specifiying the classloader's parent but containing no directories
     * of .jars.  Method addDirectories should be later called to fill the classloader
     * with URLs.
     */
    public DynamicJarLoader(ClassLoader parent) {
        super(new URL [] {}, parent);
    }
    
    /**
     * Create a new DynamicJarLoader, with hierarchical parent-child relationship to
     * the system classloader.  See Sun's documentation for URLClassLoader.
     * 
     * @param directories the directories to be searched for loading .class files, may 
     * be either jars or directories.
     */
    public DynamicJarLoader(String [] directories) {
        // With one argument the parent is the system class loader, as for URLClassLoader.
        super(emptyURLArray);
        addDirectories(directories);        
    }
    
    /**
     * Create a new DynamicJarLoader, with hierarchical parent-child relationship to the given
     * classloader.  See Sun's documentation for URLClassLoader.
     * 
     * @param directories the directories to be searched for loading .class files, may 
     * be either jars or directories.
     * @param parent a classloader to be the parent of this one.
     */
    public DynamicJarLoader(String [] directories, ClassLoader parent) {
        super(emptyURLArray, parent);
        addDirectories(directories);
    }        

    /**
     * Add new directories 
     * @param directories the new directories to add.  These must be supplied in String format
     * and must be _existing_, _absolute_ paths
     * @return a Set containing whether or not each added directory is a directory.
     */
    public Set addDirectories(String [] directories) {
        // Holds at most Boolean.TRUE and Boolean.FALSE. It shows only whether any path was
        // accepted and whether any was rejected, not which ones.
        HashSet set = new HashSet();
        for (int i = 0; i < directories.length; i++) {
            File file = new File(directories[i]);
            // Missing paths and plain files are skipped and are never rescanned.
            if (!file.exists() || !(file.isDirectory())) {
            	set.add(Boolean.FALSE);
            	continue;
            }
            _directories.add(file);
            set.add(Boolean.TRUE);
            try {
                // The directory itself is also a URL, so loose class files under it are found as
                // well as jars.
                addURL(file.toURL());
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
            }            
        }
        return set;
    }
    
    /**
     * Adds every regular file found directly in each registered directory as a URL, so jars
     * dropped in after construction become loadable. Subdirectories are skipped. A file already
     * among the loader's URLs is not added again; the check is a linear scan of the URL list for
     * each file.
     */
    private void updateURLs() {
        File dirF, dirFiles [];    	
        URL fileURL;
        URL [] addedURLs = getURLs();
        int dirFilesIndex, addedURLsIndex;
        Iterator iterator = _directories.iterator();
		while (iterator.hasNext()) {
            dirF = (File) iterator.next();
            dirFiles = dirF.listFiles();
            for (dirFilesIndex = 0; dirFilesIndex < dirFiles.length; dirFilesIndex++) {
                if (!(dirFiles[dirFilesIndex].isFile())) {
                	continue;
                }
                try {
                    fileURL = dirFiles[dirFilesIndex].toURL();
                    for (addedURLsIndex = 0; (addedURLsIndex < addedURLs.length) &&
                    	 !(addedURLs[addedURLsIndex].equals(fileURL)); addedURLsIndex++) {
                    }
                    if (addedURLsIndex == addedURLs.length) {
                        addURL(fileURL);
                    }
                } catch (MalformedURLException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs only after the parent loader has failed to find the class, so each such miss rescans
     * the directories before searching.
     */
    protected Class findClass(String name) throws ClassNotFoundException {
        updateURLs();
        return super.findClass(name);
    }
    
    /**
     * Rescans before every resource lookup so that newly added jars are searched too.
     */
    public URL findResource(String name) {
        updateURLs();
        return super.findResource(name);
    }
    
}

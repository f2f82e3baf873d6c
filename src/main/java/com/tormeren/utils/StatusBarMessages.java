/*
 * Holds fixed English message strings, all public static final and without methods or state, that
 * describe plot tools and actions in short sentences and report which mouse mode (zoom, select or
 * unselect) is active.
 */
package com.tormeren.utils;

public class StatusBarMessages {

	/**
	 * Zoom and select texts both give the same drag gesture, left button dragged down and to the
	 * right, differing only in the mode named.
	 */
	public static final String ZOOM = "Zoom mode - Drag the left mouse button down to the right to zoom in.";
	public static final String PROPERTIES = "Change plot properties.";
	public static final String TRANSFORMATIONS = "Create new columns.";
	public static final String STATISTICAL = "Apply statistical functions on the plotted data.";
	public static final String RESET = "Reset the graph back to its original dimensions.";
	public static final String FILL = "View the entire data range in the graph.";
	public static final String SELECT = "Select mode - Drag the left mouse button down to the right to select points.";
	public static final String PLOT_PROPERTIES = "Change Plot Properties";
	public static final String CLEAR_SELECTIONS = "Unselects all the selected points.";
	public static final String PRINT = "Print the graph.";
	public static final String DATA = "View plot data in table format.";
	/**
	 * The three mode notices below state the current mode, while the other strings describe what
	 * an action does.
	 */
	public static final String ZOOM_MODE = "You are currently in Zoom mode.";
	public static final String SELECT_MODE = "You are currently in Select mode.";
	public static final String UNSELECT_MODE = "You are currently in Unselect mode.";
	public static final String PLOT = "Draw scatter plot based on the selected X and Y columns.";
	public static final String HISTOGRAM = "Draw histogram based on the selected X column.";
	public static final String OVERLAY = "To overlay plot.";
	public static final String LOGXCOLUMN = "Takes log of X column.";
	public static final String LOGYCOLUMN = "Takes log of Y column.";
	/**
	 * Ends with a trailing space, so any text concatenated after it stays separated by one space.
	 */
	public static final String LOAD_VOTABLE = "No VOTable Loaded. ";
	public static final String FILTER = "Create new Filters.";
	

	/**
	 * These two form a pair of opposite messages, one for moving the toolbar into a separate
	 * dialog and one for moving it back.
	 */
	public static final String TOOLBAR_OUT = "Get the toolbar out in a new Dialog.";
	public static final String TOOLBAR_IN = "Get the toolbar back into the Plot Frame.";
	public static final String REVERSE_X = "Plot with X-Axis reversed.";
	public static final String REVERSE_Y = "Plot with Y-Axis reversed.";
	public static final String PROJECTION = "Draw position plot using RA, DEC columns";
	public static final String CLEAR_PLOT = "Clear plot area";
	public static final String SUBSET_FROM_SELECTED = "Create subset from selected points";
	public static final String SYNCHRONIZE_SELECTED = "Select points on other plots w.r.t active plot";
	public static final String SUBSET_FROM_VISIBLE_DATA = "Create subset from visible points";
	public static final String PLOT_SELECTED_IN_NEW_PLOT = "Plot selected points in a new plot";
}

/*
 * Holds the style settings for one plotted dataset in the tabular view, together with the ids that
 * locate its data: a VOTable, resource and table, two column ids read back as X and Y, and a
 * filter id. The two constructors fill the ids, and the longer one also sets color, marker styles
 * and legend. Every style value then stays open to change through setters, while of the ids only
 * the resource and table can be changed after construction. Each of the impulses, marks and
 * connected settings is paired with a use-default flag that no setter here changes together with
 * its value.
 */
package ptolemy.plot;

import java.awt.Color;

/**
 * Contains style information (color, marks, impulses) for an item in the tabular data set.
 *
 */
public class ColumnListStyle {

    /**
     * Sets only the location ids, so color and legend stay null, both marker values stay -1, and
     * all three use-default flags stay true.
     */
    public ColumnListStyle(int votableId, int resourceId, int tableId,
            int column1Id, int column2Id, int filterId) {
        _votableId = votableId;
        _resourceId = resourceId;
        _tableId = tableId;
        _column1Id = column1Id;
        _column2Id = column2Id;
        _filterId = filterId;
    }

    public ColumnListStyle(int votableId, int resourceId, int tableId,
            int column1Id, int column2Id, int filterId, Color color,
            int marks, int secondLevelMarks, String legend) {

        // Reuses the short constructor for the ids and then applies the explicit styles; the
        // use-default flags are not cleared, so giving a marker here still leaves
        // isMarksUseDefault() true.
        this(votableId, resourceId, tableId, column1Id, column2Id, filterId);
        _color = color;
        _marks = marks;
        _secondLevelMarks = secondLevelMarks;
        _legend = legend;
    }

    /**
     * @return color
     */
    public Color getColor() {
        return _color;
    }

    public void setColor(Color color) {
        _color = color;
    }

    /**
     * @return marker
     */
    public int getMarkerStyle() {
        return _marks;
    }

    public void setMarkerStyle(int marks) {
        _marks = marks;
    }

    /**
     * @return second level marks
     */
    public int getSecondLevelMarks() {
        return _secondLevelMarks;
    }

    public void setSecondLevelMarks(int secondLevelMarks) {
        _secondLevelMarks = secondLevelMarks;
    }

    /**
     * @return marks use default
     */
    public boolean isMarksUseDefault() {
        return _marksUseDefault;
    }

    public void setMarksUseDefault(boolean marksUseDefault) {
        _marksUseDefault = marksUseDefault;
    }

    /**
     * @return through plot formatter
     */
    public boolean isThroughPlotFormatter() {
        return _throughPlotFormatter;
    }

    public void setThroughPlotFormatter(boolean throughPlotFormatter) {
        _throughPlotFormatter = throughPlotFormatter;
    }

    /**
     * @return legend
     */
    public String getLegend() {
        return _legend;
    }

    public void setLegend(String string) {
        _legend = string;
    }

    /**
     * @return votableId
     */
    public int getVOTableId() {
        return _votableId;
    }

    /**
     * @return column x id
     */
    public int getColumnXId() {
        // The first column id given to a constructor is the one handed out as the X column.
        return _column1Id;
    }

    /**
     * @return column y id
     */
    public int getColumnYId() {
        // The second column id given to a constructor is the one handed out as the Y column.
        return _column2Id;
    }

    /**
     * @return filter id
     */
    public int getFilterId() {
        return _filterId;
    }

    /**
     * @return resource id
     */
    public int getResourceId() {
        return _resourceId;
    }

    public void setResourceId(int resourceId) {
        _resourceId = resourceId;
    }

    /**
     * @return table id
     */
    public int getTableId() {
        return _tableId;
    }

    public void setTableId(int tableId) {
        _tableId = tableId;
    }

    /**
     * @return impulses
     */
    public boolean isImpulses() {
        return _impulses;
    }

    public void setImpulses(boolean impulses) {
        _impulses = impulses;
    }

    /**
     * @return impulses use default
     */
    public boolean isImpulsesUseDefault() {
        return _impulsesUseDefault;
    }

    public void setImpulsesUseDefault(boolean impulsesUseDefault) {
        _impulsesUseDefault = impulsesUseDefault;
    }

    /**
     * @return connected use default
     */
    public boolean isConnectedUseDefault() {
        return _connectedUseDefault;
    }

    public void setConnectedUseDefault(boolean connectedUseDefault) {
        _connectedUseDefault = connectedUseDefault;
    }

    /**
     * Changes only the connected value; the connected use-default flag keeps whatever value it had
     * and must be set on its own.
     */
    public void setConnected(boolean isConnected) {
        _isConnected = isConnected;
    }

    /**
     * @return isConnected
     */
    public boolean getConnected() {
        return _isConnected;
    }
    private int _votableId;

    private int _resourceId;

    private int _tableId;

    private int _column1Id;

    private int _column2Id;

    private int _filterId;

    /**
     * -1 is the value held until a second level mark is given, and _marks below starts at -1 in
     * the same way.
     */
    private int _secondLevelMarks = -1;

    private Color _color = null;

    /**
     * The use-default flags start true, and _impulses starts false as a plain boolean field.
     */
    private boolean _impulsesUseDefault = true;

    private boolean _impulses;

    private int _marks = -1;

    private boolean _marksUseDefault = true;

    private boolean _throughPlotFormatter = false;

    private String _legend;

    private boolean _connectedUseDefault = true;

    private boolean _isConnected = false;
}

/*
 * Keeps one registry, shared by the whole process, of loaded VOTable objects keyed by an integer
 * the caller chooses. Queries name a table by a (votable, resource, table) index triple that is
 * walked down to that table's PlotData. Loaders for VOTable XML (from a file, a URL or a string),
 * ASCII and FITS input each build a VOTable and check that at least one table carries plot data;
 * only then do they store it under the key. The XML loaders parse the same input twice, first with
 * MetaDataHandler for structure and then with DataHandler for values. Query methods give 1-based
 * fallback labels such as "Table_2" for blank ids and names, and build iterators over numeric
 * columns, boolean filters and error bars.
 */
package com.tormeren.votable;

import com.tormeren.applets.PlotDataIndex;
import com.tormeren.asciicomponents.AsciiVOTableReader;
import com.tormeren.asciicomponents.Controller;
import com.tormeren.ext.DataNotFoundException;
import com.tormeren.ext.VOTableParseException;
import com.tormeren.fitscomponents.FitsReader;
import com.tormeren.parse.DataHandler;
import com.tormeren.parse.MetaDataHandler;
import com.tormeren.parse.SAXParser;
import com.tormeren.utils.InputFileType;
import com.tormeren.utils.RA_DEC_Converter;

import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * This class contains methods to access VOTable, resource, table and column objects.
 * It stores all currently open VOTable objects.
 */
public abstract class DataInterface {
    /**
     * Maps Integer keys to VOTable values. addVOTable recreates it if it was set to null, and
     * putting an existing key replaces the earlier VOTable under that key.
     */
    private static HashMap _votableList = new HashMap();

    /**
     * Builds an iterator only when the filter's datatype is exactly "boolean". A missing filter,
     * any other datatype or a table without plot data gives null, so callers must null-check
     * before iterating.
     */
    public static Iterator getFilterIterator(int votableID, int resourceId, int tableId, int filterIndex) {
        if (_votableList != null) {
            PlotData plotData = getPlotData(votableID, resourceId, tableId);
            if (plotData != null) {
                PlotFilter filter = plotData.getPlotFilter(filterIndex);

                //                return null for invalid datatype
                if ((filter != null) && (filter.getDatatype().equals("boolean"))) {
                    return new FilterIterator(filter);
                }
                else {
                    return null;
                }
            }
            else {
                return null;
            }
        }
        else {
            return null;
        }
    }

    /**
     * Walks votable → resource → table and returns that table's PlotData, which is null for a
     * table that holds no plottable data. Only IndexOutOfBoundsException is turned into null. A
     * key absent from the map makes the cast value null, and the chained call then throws.
     */
    public static PlotData getPlotData(int votableID, int resourceID, int tableID) {
        try {
            return ((VOTable) _votableList.get(new Integer(votableID))).getVOTableResource(resourceID).getVOTableTable(
                tableID).getPlotData();
        }
        catch (IndexOutOfBoundsException ioobe) {
            return null;
        }
    }

    /**
     * A yColumnIndex of -1 asks for an iterator over x alone, with null passed for y; otherwise
     * both columns must exist and be numeric. Example: x=0, y=-1 with column 0 of datatype
     * "double" gives ColumnIterator(column0, null), while a "char" column falls through to the
     * final null.
     */
    public static Iterator getColumnIterator(int votableID, int resourceID, int tableID, int xColumnIndex,
        int yColumnIndex) {
        if (_votableList != null) {
            PlotData plotData = getPlotData(votableID, resourceID, tableID);

            if (plotData != null) {
                if (yColumnIndex == -1) {
                    PlotColumn xColumn = plotData.getPlotColumn(xColumnIndex);

                    //                    return null for invalid data
                    if ((xColumn != null) && (isNumeric(xColumn.getDatatype()))) {
                        return new ColumnIterator(xColumn, null);
                    }
                } else {
                    PlotColumn xColumn = plotData.getPlotColumn(xColumnIndex);
                    PlotColumn yColumn = plotData.getPlotColumn(yColumnIndex);

                    //                return null for invalid data
                    if ((xColumn == null) || (yColumn == null) || !(isNumeric(xColumn.getDatatype())) ||
                        !(isNumeric(yColumn.getDatatype()))) {
                        return null;
                    }
                    else {
                        return new ColumnIterator(xColumn, yColumn);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Accepts exactly six datatype strings, compared case-sensitively, so "boolean", "char" and
     * anything else count as non-numeric. A null datatype throws on the first equals call.
     */
    private static boolean isNumeric(String dt) {
        //        check if the datatype is valid
        if (dt.equals("unsignedByte") || dt.equals("short") || dt.equals("int") || dt.equals("long") ||
                dt.equals("float") || dt.equals("double")) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Error bars are found through the y column, which stores the indices of its lower and upper
     * error columns, with -1 meaning that bound is absent. Both bounds must be present and all
     * three columns numeric for an iterator to be built; otherwise the result is null.
     */
    public static Iterator getErrorBoundsIterator(int votableID, int resourceId, int tableId, int yCol) {
        if (_votableList != null) {
            PlotData plotData = getPlotData(votableID, resourceId, tableId);

            if (plotData != null) {
                PlotColumn yColumn = plotData.getPlotColumn(yCol);

                if (yColumn != null) {
                    int lowerErrorColIndex = yColumn.getLowerYErrorBarColumnIndex();
                    int upperErrorColIndex = yColumn.getUpperYErrorBarColumnIndex();

                    if ((lowerErrorColIndex > -1) && (upperErrorColIndex > -1)) {
                        PlotColumn lowerErrorColumn = plotData.getPlotColumn(lowerErrorColIndex);
                        PlotColumn upperErrorColumn = plotData.getPlotColumn(upperErrorColIndex);

                        //                    return null for invalid data
                        if (lowerErrorColumn == null || upperErrorColumn == null ||
                                !(isNumeric(yColumn.getDatatype())) ||
                                !(isNumeric(upperErrorColumn.getDatatype())) ||
                                !(isNumeric(lowerErrorColumn.getDatatype()))) {
                            return null;
                        }
                        else {
                            return new ErrorBoundsIterator(yColumn, lowerErrorColumn, upperErrorColumn);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Private accessors for the whole map. A null map is tolerated by the null checks in several
     * methods and is recreated by addVOTable.
     */
    private static HashMap getVOTableList() {
        return _votableList;
    }

    private static void setVOTableList(HashMap votableList) {
        _votableList = votableList;
    }

    /**
     * An unknown key makes HashMap.get return null, which is passed back instead of throwing.
     */
    public static VOTable getVOTable(int index) {
        Object obj = _votableList.get(new Integer(index));
        if (obj == null) {
            return null;
        }
        return (VOTable) obj;
    }

    /**
     * Each loader reaches this only after confirming that the VOTable has plot data.
     */
    private static void addVOTable(int votableKey, VOTable votable) {
        if (_votableList == null) {
            _votableList = new HashMap();
        }
        _votableList.put(new Integer(votableKey), votable);
    }

    /**
     * Reports 0 when the map has been set to null.
     */
    public static int getVOTableListSize() {
        if (_votableList != null) {
            return _votableList.size();
        }
        return 0;
    }

    /**
     * No IndexOutOfBoundsException is caught here, unlike getPlotData, so the indices must already
     * be valid.
     */
    private static void setPlotData(int votableIndex, int resourceIndex, int tableIndex, PlotData pd) {
        VOTableTable table = getVOTableTable(votableIndex, resourceIndex, tableIndex);
        table.setPlotData(pd);
    }

    /**
     * Empties the registry in place, so its keys can be used again by later loads.
     */
    public static void clearVOTableList() {
        if (_votableList != null) {
            _votableList.clear();
        }
    }

    /**
     * Assumes the table has plot data; a null from getPlotData would make this call throw.
     */
    public static int getNumOfRows(int votableId, int resourceId, int tableId) {
        PlotData pd = getPlotData(votableId, resourceId, tableId);
        return pd.getNumOfRows();
    }

    /**
     * Packs the column's range into a Point2D.Double with x holding the minimum and y the maximum,
     * returned as Object for callers to cast back. The result is null only when the table has no
     * plot data.
     */
    public static Object getMinMaxValues(int votableId, int resourceId, int tableId, int plotColumnId) {
        PlotData plotData = DataInterface.getPlotData(votableId, resourceId, tableId);
        if (plotData != null) {
            PlotColumn pcX = plotData.getPlotColumn(plotColumnId);
            return new Point2D.Double(pcX.getMinColumnValue(), pcX.getMaxColumnValue());
        }
        else {
            return null;
        }
    }



    /**
     * A null location becomes "" and the result is always trimmed; getVOTableId(String) compares
     * against this form.
     */
    public static String getLocation(int votableIndex) {
        String location = ((VOTable) _votableList.get(new Integer(votableIndex))).getLocation();
        if (location == null) {
            location = "";
        }
        return location.trim();
    }

    private static VOTableTable getVOTableTable(int votableInd, int resourceInd, int tableInd) {
        return ((VOTable) _votableList.get(new Integer(votableInd))).getVOTableResource(resourceInd).
            getVOTableTable(tableInd);
    }

    public static int getResourceCount(int votableId) {
        return ((VOTable) _votableList.get(new Integer(votableId))).getVOTableResourceCount();
    }

    public static int getTableCount(int votableId, int resourceId) {
        return ((VOTable) _votableList.get(new Integer(votableId))).getVOTableResource(resourceId).getVOTableTableCount();
    }

    /**
     * Fallback labels are 1-based: a resource at index 0 with a null or blank id is reported as
     * "Resource_1", while a non-blank id is returned trimmed. The array has one entry per
     * resource, in index order.
     */
    public static String[] getResourceIDs(int votableIndex) {
        VOTable votable = (VOTable) _votableList.get(new Integer(votableIndex));
        String[] resIDs = new String[votable.getVOTableResourceCount()];
        for (int i = 0; i < resIDs.length; i++) {
            VOTableResource res = votable.getVOTableResource(i);
            if (res.getId() != null && !res.getId().trim().equals("")) {
                resIDs[i] = res.getId().trim();
            }
            else {
                resIDs[i] = "Resource_" + (i + 1);
            }
        }
        return resIDs;
    }

    /**
     * Uses the same rule as getResourceIDs at table level, so a blank id at index 2 becomes
     * "Table_3".
     */
    public static String[] getTableIDs(int votableIndex, int resourceIndex) {
        VOTableResource resource = ((VOTable) _votableList.get(new Integer(votableIndex))).
            getVOTableResource(resourceIndex);
        String[] tableIDs = new String[resource.getVOTableTableCount()];
        for (int i = 0; i < tableIDs.length; i++) {
            VOTableTable table = resource.getVOTableTable(i);
            if (table.getId() != null && !table.getId().trim().equals("")) {
                tableIDs[i] = table.getId().trim();
            }
            else {
                tableIDs[i] = "Table_" + (i + 1);
            }
        }
        return tableIDs;
    }

    /**
     * Names come from the table's plot columns only, so i is a plot-column index. A blank name
     * becomes "Column_(i+1)".
     */
    public static String[] getNumericColumnNames(int votableIndex, int resourceIndex, int tableIndex) {
        PlotData pd = getPlotData(votableIndex, resourceIndex, tableIndex);
        if (pd == null) {
            return null;
        }
        String[] colNames = new String[pd.getNumOfPlotColumns()];
        for (int i = 0; i < colNames.length; i++) {
            String pcName = pd.getPlotColumn(i).getName();
            if (pcName != null && !pcName.trim().equals("")) {
                colNames[i] = pcName.trim();
            }
            else {
                colNames[i] = "Column_" + (i + 1);
            }
        }
        return colNames;
    }

    /**
     * Compares the name with each stored location by exact, case-sensitive string equality, so a
     * path written differently from the one given to load is not recognised. Tables loaded from a
     * string have location "" and match only "".
     */
    public static boolean checkIfAlreadyLoaded(String filename) {
        Set keySet = _votableList.keySet();
        Iterator keySetIte = keySet.iterator();
        while (keySetIte.hasNext()) {
            VOTable votable = (VOTable) _votableList.get(keySetIte.next());
            String location = votable.getLocation();
            if (location != null && location.equals(filename)) {
                return true;
            }
        }
        return false;
    }

    // inputFileType: 0 = VOTable, 1 = ASCII, 2 = FITS
    public static boolean load(int votableKey, String filename, int inputFileType) throws DataNotFoundException,
            VOTableParseException {
        boolean retValue = false;
        if (inputFileType == InputFileType.XML) {
            retValue = loadVOTable(votableKey, filename);
        } else if (inputFileType == InputFileType.ASCII) {
            retValue = loadAsciiFile(votableKey, filename);
        } else if (inputFileType == InputFileType.FITS) {
            retValue = loadFitsFile(votableKey, filename);
        }
        return retValue;
    }

    // method to load vot file
    private static boolean loadVOTable(int votableKey, String filename) throws DataNotFoundException,
            VOTableParseException {
        // Registration needs parsing to give a VOTable and at least one table to hold plot data. A
        // null parse result returns false, whereas a parsed file without plot data throws
        // DataNotFoundException and is not stored.
        try {
            VOTable votable = loadVOTable(filename);
            if (votable == null) {
                return false;
            }

            System.out.println("Parsing Successful");
            votable.setLocation(filename);

            // get the votable to check whether it has Data to be plotted
            boolean noData = false;
            for (int i = 0; i < votable.getVOTableResourceCount() && !noData; i++) {
                VOTableResource res = votable.getVOTableResource(i);
                for (int j = 0; j < res.getVOTableTableCount() && !noData; j++) {
                    VOTableTable table = res.getVOTableTable(j);
                    if (table.getPlotData() != null) {
                        noData = true;
                    }
                }
            }


            if (noData) {
                addVOTable(votableKey, votable);
                return true;
            }
            else {
                throw new DataNotFoundException("Error while loading VOTable. No Data found");
            }
        }
        catch (DataNotFoundException de) {
            throw de;
        }
        catch (VOTableParseException e) {
            // error has occured while loading the vot file
            throw e;
        }
    }

    public static VOTable loadVOTable(String filename) throws VOTableParseException {
        // Reads the file twice. The first SAX pass with MetaDataHandler builds the VOTable's
        // structure, and the second pass hands that VOTable to DataHandler to fill in the rows. If
        // either pass reports failure the result is null. Any exception, I/O included, is rethrown
        // as VOTableParseException carrying only its message. Nothing is added to the registry
        // here.
        try {
            // register handler for parser. First handler is MetaDataHandler
            SAXParser saxParser = new SAXParser();
            saxParser.makeXMLReader();
            MetaDataHandler mdh = new MetaDataHandler();
            saxParser.setHandler(mdh);
            saxParser.parseData(filename);
            VOTable votable = null;
            if (!mdh.isParsingSuccessful()) {
                return null;
            }

            // set second handler DataHandler
            DataHandler dh = new DataHandler(mdh.getVOTable());
            saxParser.setHandler(dh);
            saxParser.parseData(filename);
            if (!dh.isParsingSuccessful()) {
                return null;
            }
            else {
                votable = dh.getVOTable();
            }
            votable.setLocation(filename);
            return votable;
        }
        catch (Exception e) {
            throw new VOTableParseException(e.getMessage());
        }
    }

    // method to load ascii file by invoking ascii filter plugin
    private static boolean loadAsciiFile(int votableKey, final String filename) throws VOTableParseException {
        // The ASCII plugin is driven through static Controller state: start runs it on the trimmed
        // filename and the result is read back from Controller.asciiReader. The stored location
        // keeps the untrimmed name.
        try {
            Controller.start(filename.trim());
            AsciiVOTableReader reader = Controller.asciiReader;
            VOTable votable = reader.getVOTable();
            if (votable == null) {
                return false;
            }
            votable.setLocation(filename);

            // get the votable to check if it has data to be plotted
            boolean noData = false;
            for (int i = 0; i < votable.getVOTableResourceCount() && !noData; i++) {
                VOTableResource res = votable.getVOTableResource(i);
                for (int j = 0; j < res.getVOTableTableCount() && !noData; j++) {
                    VOTableTable table = res.getVOTableTable(j);
                    if (table.getPlotData() != null) {
                        noData = true;
                    }
                }
            }

            // end when ascii filter plugin is over
            if (!Controller.asciiPluginScreensOver) {
                // Returns false and stores nothing when the plugin's screens were not completed,
                // even if the scan above found plot data.
                return false;
            }

            // check wheather plotdata exist for this vot file
            if (noData) {
                addVOTable(votableKey, votable);
                return true;
            }
            else {
                // This DataNotFoundException is caught by the method's own catch of Exception, so
                // callers receive it as a VOTableParseException with the same message.
                throw new DataNotFoundException("Error while loading VOTable. No Data found");
            }
        }
        catch (Exception e) {
            throw new VOTableParseException(e.getMessage());
        }
    }

    // method to load fits file by invoking fits filter plugin
    private static boolean loadFitsFile(int votableKey, String filename) throws DataNotFoundException,
            VOTableParseException {
        String file = filename;
        try {
            // A false result from parseFits returns quietly without registering anything. A true
            // result is taken to mean getVOTable has a VOTable ready, since no null check follows.
            FitsReader fitsReader = new FitsReader(file);
            boolean isParseSuccesful = fitsReader.parseFits();
            if (!isParseSuccesful) {
                return false;
            }

            VOTable votable = fitsReader.getVOTable();
            votable.setLocation(filename);
            // get the votable to check whether it has data to be plotted
            boolean noData = false;
            for (int i = 0; i < votable.getVOTableResourceCount() && !noData; i++) {
                VOTableResource res = votable.getVOTableResource(i);
                for (int j = 0; j < res.getVOTableTableCount() && !noData; j++) {
                    VOTableTable table = res.getVOTableTable(j);
                    if (table.getPlotData() != null) {
                        noData = true;
                    }
                }
            }


            if (noData) {
                addVOTable(votableKey, votable);
                return true;
            }
            else {
                throw new DataNotFoundException("Error while loading VOTable. No Data found");
            }
        }
        catch (DataNotFoundException de) {
            // DataNotFoundException passes through unchanged here, unlike in the ASCII loader.
            throw de;
        }
        catch (Exception e) {
            // Only the message survives into VOTableParseException, so the printed trace is the
            // only record of where the failure arose.
            e.printStackTrace();
            // error has occured while loading the fits file
            throw new VOTableParseException(e.getMessage());
        }
    }

    /**
     * This fallback uses the key itself rather than key+1, so key 3 with a blank id gives
     * "VOTable_3".
     */
    public static String getVOTableId(int votableNum) {
        String str = ((VOTable) _votableList.get(new Integer(votableNum))).getID();
        if (str != null && !str.trim().equals("")) {
            return str.trim();
        }
        else {
            return "VOTable_" + votableNum;
        }
    }

    public static boolean loadVOTable(int votableKey, URL url) throws DataNotFoundException, VOTableParseException {
        // Runs the same two-pass parse as loadVOTable(String), but each pass calls
        // url.openStream() again because the first stream is consumed, so the resource is fetched
        // twice.
        try {
            // register handler for parser. First handler is MetaDataHandler
            SAXParser saxParser = new SAXParser();
            saxParser.makeXMLReader();
            MetaDataHandler mdh = new MetaDataHandler();
            saxParser.setHandler(mdh);
            saxParser.parseData(url.openStream());
            VOTable votable = null;
            if (!mdh.isParsingSuccessful()) {
                return false;
            }

            // set second handler DataHandler
            DataHandler dh = new DataHandler(mdh.getVOTable());
            saxParser.setHandler(dh);
            saxParser.parseData(url.openStream());
            if (!dh.isParsingSuccessful()) {
                return false;
            }

            System.out.println("Parsing Successful");
            votable = dh.getVOTable();
            // The location is built from URL parts. URL.getPort() returns -1 when no port is
            // given, so the text then contains ":-1", and getFile() begins with "/" for a path, so
            // two slashes follow the port. getVOTableId(String) must be given this same form to
            // find the table.
            votable.setLocation(url.getProtocol() + "://" + url.getHost() + ":" + url.getPort() + "/" + url.getFile());

            // get the votable to check whether it has data to be plotted
            boolean noData = false;
            for (int i = 0; i < votable.getVOTableResourceCount() && !noData; i++) {
                VOTableResource res = votable.getVOTableResource(i);
                for (int j = 0; j < res.getVOTableTableCount() && !noData; j++) {
                    VOTableTable table = res.getVOTableTable(j);
                    if (table.getPlotData() != null) {
                        noData = true;
                    }
                }
            }


            if (noData) {
                addVOTable(votableKey, votable);
                return true;
            }
            else {
                throw new DataNotFoundException("Error while loading VOTable. No Data found");
            }
        }
        catch (DataNotFoundException de) {
            throw de;
        }
        catch (Exception e) {
            // error has occured while loading the vot file
            throw new VOTableParseException(e.getMessage());
        }
    }

    /**
     * Registers data already in memory. With no VOTable passed, pd is wrapped in one resource with
     * id "Resource_0" holding one table with id "Table_0" and pd's row count. These ids are
     * non-blank, so the ID getters report them as they are rather than the 1-based fallbacks. A
     * passed VOTable is stored as given, and pd then only has to be non-null. Returns false only
     * for a null pd.
     */
    public static boolean loadVOTable(int votableKey, PlotData pd, VOTable passedVOTable) {
        if (pd != null) {
            VOTable votable = null;
            if (passedVOTable == null) {
                votable = new VOTable();

                VOTableResource resource = new VOTableResource();
                resource.setId("Resource_0");
                VOTableTable table = new VOTableTable();
                table.setId("Table_0");
                table.setRows(pd.getNumOfRows());
                table.setPlotData(pd);
                resource.addVOTableTable(table);
                votable.addVOTableResource(resource);
            }
            else {
                votable = passedVOTable;
            }
            addVOTable(votableKey, votable);
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Unlike the other name getters, a non-blank name comes back untrimmed, and a blank one
     * becomes "Column_(colindex+1)". The table must have plot data.
     */
    public static String getNumericColumnName(int votableid, int resourceid, int tableid, int colindex) {
        String str = getPlotData(votableid, resourceid, tableid).getPlotColumn(colindex).getName();
        if (str != null && !str.trim().equals("")) {
            return str;
        }
        else {
            return "Column_" + (colindex + 1);
        }
    }

    public static String getResourceID(int votableIndex, int resourceIndex) {
        String str = ((VOTable) _votableList.get(new Integer(votableIndex))).getVOTableResource(resourceIndex).getId();
        if (str != null && !str.trim().equals("")) {
            return str.trim();
        }
        else {
            return "Resource_" + (resourceIndex + 1);
        }
    }

    public static String getTableID(int votableIndex, int resourceIndex, int tableIndex) {
        String str = ((VOTable) _votableList.get(new Integer(votableIndex))).getVOTableResource(resourceIndex).
            getVOTableTable(tableIndex).getId();
        if (str != null && !str.trim().equals("")) {
            return str.trim();
        }
        else {
            return "Table_" + (tableIndex + 1);
        }
    }

    /**
     * Scans every filter without stopping, so when several share filterName the last one's data
     * wins. The result is null when no filter matches or the table has no plot data.
     */
    private static boolean[] getFilterData(int voIndex, int resourceIndex, int tableIndex, String filterName) {
        PlotData pd = getPlotData(voIndex, resourceIndex, tableIndex);
        boolean[] data = (boolean[]) null;
        if (pd != null) {
            for (int i = 0; i < pd.getNumOfFilters(); i++) {
                PlotFilter pf = pd.getPlotFilter(i);
                if (filterName.equals(pf.getName())) {
                    data = pf.getData();
                }
            }
            return data;
        }
        else {
            return data;
        }
    }

    /**
     * Entries are null where a filter has no name. The array itself is null only when the table
     * lacks plot data.
     */
    public static String[] getFilterNames(int voIndex, int resourceIndex, int tableIndex) {
        PlotData pd = getPlotData(voIndex, resourceIndex, tableIndex);
        if (pd != null) {
            int numOfFilters = pd.getNumOfFilters();
            String[] stringNames = new String[numOfFilters];

            for (int i = 0; i < numOfFilters; i++) {
                stringNames[i] = pd.getPlotFilter(i).getName();
            }
            return stringNames;
        }
        else {
            return null;
        }
    }

    /**
     * Both this and getFilterName assume the table has plot data and a valid filter index.
     */
    public static int getNumOfFilters(int votableId, int resourceId, int tableId) {
        PlotData pd = getPlotData(votableId, resourceId, tableId);
        return pd.getNumOfFilters();
    }

    public static String getFilterName(int votableId, int resourceId, int tableId, int filterId) {
        PlotData pd = getPlotData(votableId, resourceId, tableId);
        return pd.getPlotFilter(filterId).getName();
    }

    /**
     * A null unit becomes "" so callers can append it directly; otherwise the unit is trimmed.
     */
    public static String getNumericColumnUnit(int voIndex, int resourceIndex, int tableIndex, int columnIndex) {
        PlotData pd = getPlotData(voIndex, resourceIndex, tableIndex);
        PlotColumn pc = pd.getPlotColumn(columnIndex);
        String unit = pc.getUnit();

        if (unit == null) {
            unit = "";
        }
        else {
            unit = unit.trim();
        }
        return unit;
    }

    /**
     * Returns the first plot column, scanning from index 0, whose UCD RA_DEC_Converter.isDEC
     * accepts. Gives -1 when none does or the table has no plot data.
     */
    public static int getDECColumnIndex(int votableIndex, int resourceIndex, int tableIndex) {
        PlotData pd = getPlotData(votableIndex, resourceIndex, tableIndex);
        if (pd != null) {
            int index = 0;
            for (index = 0; index < pd.getNumOfPlotColumns(); index++) {
                PlotColumn pc = pd.getPlotColumn(index);

                if (RA_DEC_Converter.isDEC(pc.getUCD())) {
                    return index;
                }
            }
            return -1;
        }
        else {
            return -1;
        }
    }

    /**
     * RA counterpart of getDECColumnIndex with the same first-match and -1 rules. setRAColumnIndex
     * relies on it to find the column it clears.
     */
    public static int getRAColumnIndex(int votableIndex, int resourceIndex, int tableIndex) {
        PlotData pd = getPlotData(votableIndex, resourceIndex, tableIndex);
        if (pd != null) {
            int index = 0;
            for (index = 0; index < pd.getNumOfPlotColumns(); index++) {
                PlotColumn pc = pd.getPlotColumn(index);

                if (RA_DEC_Converter.isRA(pc.getUCD())) {
                    return index;
                }
            }
            return -1;
        }
        else {
            return -1;
        }
    }

    /**
     * A null UCD is returned as null rather than "", unlike getNumericColumnUnit.
     */
    public static String getNumericColumnUCD(int votableIndex, int resourceIndex, int tableIndex, int index) {
        String s = (getPlotData(votableIndex, resourceIndex, tableIndex)).getPlotColumn(index).getUCD();
        if (s == null) {
            return s;
        }
        else {
            return s.trim();
        }
    }

    /**
     * Removing an absent key changes nothing. Keys are not renumbered, so other tables keep
     * theirs.
     */
    public static void removeVOTable(int votableIndex) {
        _votableList.remove(new Integer(votableIndex));
    }

    /**
     * Finds, in the current table, columns matching the given x and y plot columns of the previous
     * table. One pass records, for each of x and y, the first index whose UCD equals the previous
     * UCD (both non-empty) and the first index whose name matches. The UCD pair is used only if
     * both were found, otherwise the name pair; if either is still missing, both results are -1.
     * Example: UCDs match x at 2 but not y, and names match x at 0 and y at 4, giving {0, 4}.
     */
    public static int[] getMatchingNumericColumnIndices(PlotDataIndex previousPlotIndex, int colXIndex, int colYIndex,
        PlotDataIndex currentPlotDataIndex) {
        // check if the current plotIndex already contains the same plot columns
        PlotData previousPlotData = getPlotData(previousPlotIndex.getVOTableIndex(), previousPlotIndex.
            getResourceIndex(), previousPlotIndex.getTableIndex());
        PlotColumn previousColX = previousPlotData.getPlotColumn(colXIndex);
        PlotColumn previousColY = previousPlotData.getPlotColumn(colYIndex);

        PlotData pd = getPlotData(currentPlotDataIndex.getVOTableIndex(), currentPlotDataIndex.getResourceIndex(),
            currentPlotDataIndex.getTableIndex());

        int colX_UCDIndex = -1;
        int colY_UCDIndex = -1;
        int colX_NameIndex = -1;
        int colY_NameIndex = -1;
        for (int iPlotCol = 0; iPlotCol < pd.getNumOfPlotColumns(); iPlotCol++) {
            PlotColumn pc = pd.getPlotColumn(iPlotCol);
            // The null check runs first so that equals is never called on a null UCD. A null
            // previous UCD makes equals false, which stops the test before that UCD's own ""
            // check.
            if (colX_UCDIndex == -1 && pc.getUCD() != null && pc.getUCD().equals(previousColX.getUCD()) &&
                !pc.getUCD().equals("") &&
                !previousColX.getUCD().equals("")) {
                colX_UCDIndex = iPlotCol;
            }
            if (colY_UCDIndex == -1 && pc.getUCD() != null && pc.getUCD().equals(previousColY.getUCD()) &&
                !pc.getUCD().equals("") &&
                !previousColY.getUCD().equals("")) {
                colY_UCDIndex = iPlotCol;
            }
            // Names are compared without a null guard, so each plot column of the current table
            // needs a non-null name.
            if (colX_NameIndex == -1 && pc.getName().equals(previousColX.getName())) {
                colX_NameIndex = iPlotCol;
            }
            if (colY_NameIndex == -1 && pc.getName().equals(previousColY.getName())) {
                colY_NameIndex = iPlotCol;
            }
        }

        // try matching on UCD first
        int currentColX = colX_UCDIndex;
        int currentColY = colY_UCDIndex;
        // try matching by Name if any UCD not found
        if (-1 == currentColX || -1 == currentColY) {
            currentColX = colX_NameIndex;
            currentColY = colY_NameIndex;
        }
        // return default columns if cannot find matches
        if (-1 == currentColX || -1 == currentColY) {
            currentColX = -1;
            currentColY = -1;
        }
        return new int[] {currentColX, currentColY};
    }

    /**
     * Returns whatever PlotData holds, which can be null; generateObjectIDColumns fills it in for
     * tables where it is.
     */
    public static DataDisplayColumn getObjectIDColumn(int votableId, int resourceID, int tableID) {
        PlotData pd = getPlotData(votableId, resourceID, tableID);

        DataDisplayColumn ddc = pd.getObjectIDColumn();
        return ddc;
    }

    /**
     * Gives 0 rather than throwing when the table has no plot data.
     */
    public static int getNumNumericColumns(int votableIndex, int resourceIndex, int tableIndex) {
        PlotData pd = getPlotData(votableIndex, resourceIndex, tableIndex);
        if (pd != null) {
            return pd.getNumOfPlotColumns();
        }
        else {
            return 0;
        }
    }

    /**
     * True when the triple resolves to a table holding plot data. An out-of-range resource or
     * table index gives false, while an unknown votable key throws.
     */
    public static boolean dataExists(int index, int resourceIndex, int tableIndex) {
        PlotData pd = getPlotData(index, resourceIndex, tableIndex);
        if (pd != null) {
            return true;
        }
        return false;
    }

    /**
     * Like getResourceIDs but reads the resource name, with the same 1-based fallback.
     */
    public static String[] getResourceNames(int votableIndex) {
        VOTable votable = (VOTable) _votableList.get(new Integer(votableIndex));
        String[] resNames = new String[votable.getVOTableResourceCount()];
        for (int i = 0; i < resNames.length; i++) {
            VOTableResource res = votable.getVOTableResource(i);
            if (res.getName() != null && !res.getName().trim().equals("")) {
                resNames[i] = res.getName().trim();
            }
            else {
                resNames[i] = "Resource_" + (i + 1);
            }
        }
        return resNames;
    }

    public static String getResourceName(int votableIndex, int resourceIndex) {
        String str = ((VOTable) _votableList.get(new Integer(votableIndex))).getVOTableResource(resourceIndex).getName();
        if (str != null && !str.trim().equals("")) {
            return str.trim();
        }
        else {
            return "Resource_" + (resourceIndex + 1);
        }
    }

    /**
     * Table-level counterpart of getResourceNames: blank names at index i become "Table_(i+1)".
     */
    public static String[] getTableNames(int votableIndex, int resourceIndex) {
        VOTableResource resource = ((VOTable) _votableList.get(new Integer(votableIndex))).
            getVOTableResource(resourceIndex);
        String[] tableNames = new String[resource.getVOTableTableCount()];
        for (int i = 0; i < tableNames.length; i++) {
            VOTableTable table = resource.getVOTableTable(i);
            if (table.getName() != null && !table.getName().trim().equals("")) {
                tableNames[i] = table.getName().trim();
            }
            else {
                tableNames[i] = "Table_" + (i + 1);
            }
        }
        return tableNames;
    }

    public static String getTableName(int votableIndex, int resourceIndex, int tableIndex) {
        String str = ((VOTable) _votableList.get(new Integer(votableIndex))).getVOTableResource(resourceIndex).
            getVOTableTable(tableIndex).getName();
        if (str != null && !str.trim().equals("")) {
            return str.trim();
        }
        else {
            return "Table_" + (tableIndex + 1);
        }
    }

    /**
     * Counts numeric plot columns plus display-only columns, so it can exceed
     * getNumNumericColumns.
     */
    public static int getNumOfColumns(int votableId, int resourceId, int tableId) {
        PlotData pd = getPlotData(votableId, resourceId, tableId);
        return pd.getNumOfPlotColumns() + pd.getNumOfDataDisplayColumns();
    }

    /**
     * selectedPointIndex is a row index into the column's data. The table must have plot data.
     */
    public static Double getNumericColumnValue(int votableID, int resourceID, int tableID, int numericColumnIndex,
        int selectedPointIndex) {
        PlotData pd = getPlotData(votableID, resourceID, tableID);
        return pd.getPlotColumn(numericColumnIndex).getData(selectedPointIndex);
    }

    /**
     * Marks a column as RA by giving it the first UCD in RA_DEC_Converter.UCD_RAs. The old RA
     * column is looked up before the new UCD is written, so the lookup cannot return the new
     * column instead. Only the first matching column is cleared; any later columns with RA UCDs
     * keep them. Choosing the current RA column again clears it and then sets it back.
     */
    public static void setRAColumnIndex(int votableIndex, int resourceIndex, int tableIndex, int columnRAIndex) {
        PlotData pd = getPlotData(votableIndex, resourceIndex, tableIndex);
        int oldRAColumn = getRAColumnIndex(votableIndex, resourceIndex, tableIndex);
        if (oldRAColumn != -1) {
            // erase previous self defined RA
            pd.getPlotColumn(oldRAColumn).setUCD("");
        }
        PlotColumn pc = pd.getPlotColumn(columnRAIndex);
        pc.setUCD(RA_DEC_Converter.UCD_RAs[0]);
    }

    /**
     * DEC mirror of setRAColumnIndex, using the first entry of UCD_DECs and the same
     * lookup-before-write order.
     */
    public static void setDECColumnIndex(int votableIndex, int resourceIndex, int tableIndex, int columnDECIndex) {
        PlotData pd = getPlotData(votableIndex, resourceIndex, tableIndex);
        int oldDECColumn = getDECColumnIndex(votableIndex, resourceIndex, tableIndex);
        if (oldDECColumn != -1) {
            // erase previous self defined DEC
            pd.getPlotColumn(oldDECColumn).setUCD("");
        }
        PlotColumn pc = pd.getPlotColumn(columnDECIndex);
        pc.setUCD(RA_DEC_Converter.UCD_DECs[0]);
    }

    /**
     * Walks every resource and table of the VOTable and asks each table that has plot data but no
     * object ID column to generate one. Tables without plot data are skipped, and existing ID
     * columns are kept. The key must be registered, since getVOTable returns null otherwise.
     */
    public static void generateObjectIDColumns(int votableNum) {
        VOTable votable = getVOTable(votableNum);
        ArrayList resources = votable.getVotableResources();
        for (int i = 0; i < resources.size(); i++) {
            VOTableResource resource = (VOTableResource) resources.get(i);
            ArrayList tables = resource.getVotableTables();
            for (int j = 0; j < tables.size(); j++) {
                VOTableTable table = (VOTableTable) tables.get(j);
                PlotData pd = table.getPlotData();
                if (pd != null) {
                    if (pd.getObjectIDColumn() == null) {
                        pd.generateObjectIDColumn();
                    }
                }
            }
        }
    }

    /**
     * Appends pf to the table's filters, after which getFilterNames lists it. The table must have
     * plot data.
     */
    public static void addPlotFilter(int voTableID, int resourceID, int tableID, PlotFilter pf) {
        (getPlotData(voTableID, resourceID, tableID)).addPlotFilter(pf);
    }

    /**
     * String counterpart of the file loader, with the same plot-data check and exceptions. The
     * location is set to "", so checkIfAlreadyLoaded cannot tell string-loaded tables apart.
     */
    public static boolean loadVOTableInString(int votableKey, String votableInString) throws DataNotFoundException,
            VOTableParseException {
        try {
            VOTable votable = loadVOTableInString(votableInString);
            if (votable == null) {
                return false;
            }

            System.out.println("Parsing Successful");
            votable.setLocation("");

            // get the votable to check whether it has Data to be plotted
            boolean noData = false;
            for (int i = 0; i < votable.getVOTableResourceCount() && !noData; i++) {
                VOTableResource res = votable.getVOTableResource(i);
                for (int j = 0; j < res.getVOTableTableCount() && !noData; j++) {
                    VOTableTable table = res.getVOTableTable(j);
                    if (table.getPlotData() != null) {
                        noData = true;
                    }
                }
            }


            if (noData) {
                addVOTable(votableKey, votable);
                return true;
            }
            else {
                throw new DataNotFoundException("Error while loading VOTable. No Data found");
            }
        }
        catch (DataNotFoundException de) {
            throw de;
        }
        catch (VOTableParseException e) {
            e.printStackTrace();
            // error has occured while loading the vot file
            throw e;
        }
    }

    /**
     * Encodes the string as UTF-8 once per SAX pass, because each pass consumes its own
     * ByteArrayInputStream. The checked UnsupportedEncodingException from getBytes is covered by
     * the catch of Exception.
     */
    private static VOTable loadVOTableInString(String votableInString) throws VOTableParseException {
        try {
            // register handler for parser. First handler is MetaDataHandler
            SAXParser saxParser = new SAXParser();
            saxParser.makeXMLReader();
            MetaDataHandler mdh = new MetaDataHandler();
            saxParser.setHandler(mdh);
            saxParser.parseData(new ByteArrayInputStream(votableInString.getBytes("UTF-8")));
            VOTable votable = null;
            if (!mdh.isParsingSuccessful()) {
                return null;
            }

            // set second handler DataHandler
            DataHandler dh = new DataHandler(mdh.getVOTable());
            saxParser.setHandler(dh);
            saxParser.parseData(new ByteArrayInputStream(votableInString.getBytes("UTF-8")));
            if (!dh.isParsingSuccessful()) {
                return null;
            }
            else {
                votable = dh.getVOTable();
            }
            votable.setLocation("");
            return votable;
        }
        catch (Exception e) {
            throw new VOTableParseException(e.getMessage());
        }
    }

    /**
     * Compares locations as URIs, so URI-equal forms match. If either string fails to parse, exact
     * string equality is used instead. The first match in HashMap iteration order wins, and -1
     * means no match. Example: a location containing a space is rejected by URI and is compared as
     * plain text.
     */
    public static int getVOTableId(String location) {
        Iterator keyIte = _votableList.keySet().iterator();
        while (keyIte.hasNext()) {
            Integer votableIndex = (Integer) keyIte.next();
            // Tables loaded from a string, or with no location, have location "", which parses as
            // an empty URI. Passing "" matches the first such table in HashMap iteration order.
            String diLocation = getLocation(votableIndex.intValue());

            //            try to convert location to URI
            try {
                if (new URI(diLocation).equals(new URI(location))) {
                    return votableIndex.intValue();
                }
            }
            catch (URISyntaxException e) {
                //                on exception use the default compare
                if (diLocation.equals(location)) {
                    return votableIndex.intValue();
                }
            }
        }
        return -1;
    }

    /**
     * A filterIndex of -1 means no filter is selected and always gives false, as does a table
     * without plot data. Otherwise the filter's boolean value at row pointIndex is returned.
     */
    public static boolean getFilterValue(int votableID, int resourceID, int tableID, int filterIndex, int pointIndex) {
        if (filterIndex == -1) {
            return false;
        }
        PlotData pd = (getPlotData(votableID, resourceID, tableID));
        if (pd != null) {
            PlotFilter filter = pd.getPlotFilter(filterIndex);
            return filter.getData(pointIndex);
        }
        return false;
    }

}

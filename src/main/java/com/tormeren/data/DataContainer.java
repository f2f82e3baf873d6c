package com.tormeren.data;

import java.util.HashMap;
import java.util.Vector;

/**
 * This class keeps the data in various formats.
 * Provides class methods for data access and manipulation.
 */
public abstract class DataContainer {
  /**
   * Hashmap of all the data
   */
  private static HashMap _dataList = new HashMap();

  //UCD for the default RA and DEC columns
  public static final String UCD_RA = "POS_EQ_RA_MAIN";
  public static final String UCD_DEC = "POS_EQ_DEC_MAIN";


  /**
   * Returns the total number of Rows
   */
  public static int getTotalRows(int voable, int resid, int tableid) {
    // Any failure is printed and 0 is returned, so 0 stands both for an empty table and for a
    // lookup error.
    try {
      return getVOTable(voable).getLResource(resid).getLTable(tableid).
          getTotalRowCount();
    } catch (Exception e) {
      new Exception("Failed to get total row count.\n" + e.getMessage());
      e.printStackTrace();
      return 0;
    }
  }


  /**
   * Used to reInitialize the data list
   */
  public static void reInitializeDataList() {
    // Swaps in a new map instead of clearing the old one. Data objects held elsewhere stay usable,
    // but every id is forgotten.
    _dataList = new HashMap();
  }

  /**
   * To get the directory part of the file name for the given votable number
   */
  public static String getFilePath(int index) {
    String path = null;
    try {
      // Returns null for an unknown id, and also for a null file name, since the
      // NullPointerException is caught and path is still null.
      if (_dataList.containsKey(new Integer(index))) {
        Data data = null;
        data = (Data) _dataList.get(new Integer(index));
        path = data.getFileName();
        String separator = System.getProperty("file.separator");
        // The trailing separator is kept: "/data/a.xml" gives "/data/". A name without a separator
        // gives "", because lastIndexOf returns -1.
        int value = path.lastIndexOf(separator);
        path = path.substring(0, value + 1);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return path;
  }

  /**
   * Check if the given VOTable is already loaded or not
   */
  public static boolean checkIfVOTableLoaded(String filePath) {
    // Linear scan over every loaded votable using exact string equality. The same file reached
    // through a different path string is not matched. A null filePath throws NullPointerException.
    java.util.Iterator keyIterator = _dataList.keySet().iterator();
    while (keyIterator.hasNext()) {
      Integer key = (Integer) keyIterator.next();
      Data data = (Data) _dataList.get(key);
      if (filePath.equals(data.getFileName()))
        return true;
    }
    return false;
  }

  /**
   * To get the filename for the given votable number
   */
  public static String getFileName(int id) {
    // Returns null when the id is unknown, as well as when the stored name is null.
    if (_dataList.containsKey(new Integer(id))) {
      Data data = (Data) _dataList.get(new Integer(id));
      return data.getFileName();
    }    
    else
      return null;
  }

  /**
   * To get the column iterator for the given columns
   */

  public static Iterator iterator(ColumnList columnList)
      throws Exception {
    Iterator iterator = null;

    try {
      // The whole list is served by the votable of column 0, so every column must come from that
      // votable. An empty list or an unknown id fails here, and the failure is rethrown with only
      // the message kept.
      Data data = (Data) _dataList.get(new Integer(columnList.getColumn(0).
          getVOtableID()));

      iterator = data.iterator(columnList);
    } catch (Exception e) {
      Exception e1 = new Exception("Failed to get iterator for the data.\n" +
                                   e.getMessage());
      throw e1;
    }

    return iterator;
  }

  /**
   * To get the Offset for the given columns ranges.
   */
  public static Vector getRangeOffsets(Column column, double minRange,
                                       double maxRange) throws Exception {
    try {
      Data data = (Data) _dataList.get(new Integer(column.getVOtableID()));
      // Failures are rethrown with a prefix, like the iterator methods.
      return data.getRangeOffsets(column, minRange, maxRange);
    } catch (Exception e) {
      Exception e1 = new Exception("Failed to get range offsets.\n" +
                                   e.getMessage());
      throw e1;
    }
  }

  /**
   * To get the iterator for the Column list with xmin, xmax, ymin, ymax.
   */
  public static Iterator iterator(ColumnList columnList,
                                  double xMinOriginalRange,
                                  double xMaxOriginalRange,
                                  double yMinOriginalRange,
                                  double yMaxOriginalRange) throws Exception {
    Iterator iterator = null;

    try {
      // The same column-0 rule applies: the range-limited iterator comes from the first column's
      // votable.
      Data data = (Data) _dataList.get(new Integer(columnList.getColumn(0).
          getVOtableID()));

      iterator = data.iterator(columnList, xMinOriginalRange,
                               xMaxOriginalRange,
                               yMinOriginalRange,
                               yMaxOriginalRange);
    } catch (Exception e) {
      Exception e1 = new Exception("Failed to get iterator for the data.\n" +
                                   e.getMessage());
      throw e1;
    }
    return iterator;
  }

  /**
   * To add the individual data element to the Data list.
   *@param id The votable id
   *@param data The data element
   */
  public static void addData(int id, Data data) {
    // Adding an existing id replaces its data without warning.
    _dataList.put(new Integer(id), data);
  }

  /**
   * Get the total number of switched blocks the data was divided in (for switchedColumn)
   */
  public static int getBlockCount(Column column) throws Exception {
    int count = 0;
    try {
      // An unknown votable id gives a null Data and a NullPointerException, which is rethrown with
      // this prefix.
      Data data = (Data) _dataList.get(new Integer(column.getVOtableID()));
      count = data.getBlockCount(column);
    } catch (Exception e) {
      Exception e1 = new Exception(
          "Error while getting the range block count from Container " +
          e.getMessage());
      throw e1;
    }

    return count;
  }

  /**
   * Returns the number of Data available
   */
  public static int getDataCount() {
    return _dataList.size();
  }

  /**
   * Returns the votable for the given votable number
   */
  private static IVOTable getVOTable(int id) throws Exception {
    Data data = null;
    try {
      // HashMap.get returns null for an unknown id rather than throwing. The NullPointerException
      // therefore comes from getVOTable() below, outside this try, and callers wrap it.
      data = (Data) _dataList.get(new Integer(id));
    } catch (Exception e) {
      Exception e1 = new Exception("Failed to get table.\n" + e.getMessage());
      throw e1;
    }

    return data.getVOTable();
  }

  /**
   * Returns the name of the given resource number.
   */
  public static String getResourceName(int id, int resId) throws Exception {
    try {
      Data data = (Data)_dataList.get(new Integer(id));
      
      // The resource index is passed through unchecked, so a bad index fails inside getLResource.
      return getVOTable(id).getLResource(resId).getName();
    } catch (Exception e) {
      Exception e1 = new Exception("Failed to get table name.\n" +
                                   e.getMessage());
      throw e1;
    }
  }

  /**
   * Returns the name of the given column.
   */
  public static String getColumnName(int id, int resId, int tableId,
                                     int columnId) throws Exception {
    String columnName = null;

    try {
      columnName = getVOTable(id).getLResource(resId).getLTable(tableId).
          getColumnName(columnId);
    } catch (Exception e) {
      Exception e1 = new Exception("Failed to get column names.\n" +
                                   e.getMessage());
      throw e1;
    }

    return columnName;
  }
  
  /**
   * Returns the unit of the given column.
   */
  public static String getColumnUnit(int id, int resId, int tableId,
                                     int columnId) throws Exception {
    String columnUnit = null;

    try {
      columnUnit = getVOTable(id).getLResource(resId).getLTable(tableId).
          getColumnUnit(columnId);
    } catch (Exception e) {
      Exception e1 = new Exception("Failed to get column names.\n" +
                                   e.getMessage());
      throw e1;
    }

    return columnUnit;
  }
  

  /**
   * Returns the number of columns in the table
   */
  public static int getColumnCount(int id, int resId, int tableId) throws
      Exception {
    try {
      return getVOTable(id).getLResource(resId).getLTable(tableId).
          getNumOfField();
    } catch (Exception e) {
      Exception e1 = new Exception("Failed to get column count.\n" +
                                   e.getMessage());
      throw e1;
    }
  }

  /**
   * Returns the name of the table
   */
  public static String getTableName(int id, int resId, int tableId) throws
      Exception {
    String tableName = null;
    try {
      tableName = getVOTable(id).getLResource(resId).getLTable(tableId).
          getName();
    } catch (Exception e) {
      Exception e1 = new Exception("Failed to get table name.\n" +
                                   e.getMessage());
      throw e1;
    }
    return tableName;
  }
  
  /**
   * Returns the resource Id of a resource
   */
  public static String getResourceID(int id, int resId) throws Exception {
    String resName = null;
    try {
      resName = getVOTable(id).getLResource(resId).getId();
    } catch (Exception e) {
      Exception e1 = new Exception("Failed to get resource id.\n" +
                                   e.getMessage());
      throw e1;
    }
    return resName;
  }

  /**
   * Returns the table Id of a table
   */
  public static String getTableID(int id, int resId, int tableId) throws Exception {
    String tableID = null;
    try {
      tableID = getVOTable(id).getLResource(resId).getLTable(tableId).getId();
    } catch (Exception e) {
      Exception e1 = new Exception("Failed to get resource id.\n" +
                                   e.getMessage());
      throw e1;
    }
    return tableID;
  }

  /**
   * Returns the number of tables in the given resource (in the given votable)
   */
  public static int getTableCount(int id, int resId) throws Exception {
    try {
      return getVOTable(id).getLResource(resId).getTableCount();
    } catch (Exception e) {
      Exception e1 = new Exception("Failed to get table count.\n" +
                                   e.getMessage());
      throw e1;
    }
  }

  /**
   * Returns the number of resources in the given votable
   */
  public static int getResourceCount(int id) throws Exception {
    try {
      return getVOTable(id).getResourceCount();
    } catch (Exception e) {
      Exception e1 = new Exception("Failed to get resource count.\n" +
                                   e.getMessage());
      throw e1;
    }
  }

  /**
   * Returns the total number of tables in the given votable
   */
  public static int getTotalTableCount(int id) throws Exception {
    int count = 0;
    try {
      // Adds up table counts over resources 0..getResourceCount()-1, for example 3 + 2 tables
      // gives 5. The votable is looked up again on every pass.
      for (int i = 0; i < getVOTable(id).getResourceCount(); i++) {
        count += getVOTable(id).getLResource(i).getTableCount();
      }
      return count;
    } catch (Exception e) {
      Exception e1 = new Exception("Failed to get total table count.\n" +
                                   e.getMessage());
      throw e1;
    }
  }

  /**
   * Returns the column UCD for the given column.
   */
  public static String getColumnUCD(int id, int resId, int tableId,
                                    int colId) throws Exception {
    try {
      return getVOTable(id).getLResource(resId).getLTable(tableId).
          getColumnUCD(colId);
    } catch (Exception e) {
      Exception e1 = new Exception("Failed to get column UCD.\n" +
                                   e.getMessage());
      throw e1;
    }
  }

  /**
   * Removes the votable from the container.
   */
  public static void removeVOTable(int id) {
    // Removing an unknown id does nothing. Later lookups for a removed id fail as unknown.
    _dataList.remove(new Integer(id));
  }

  /**
   * Gets the minimum value for a particular column.
   */
  public static double getColumnMinValue(Column column) throws Exception {
    double minValue = 0.0;
    try {
      IVOTableTable table = getVOTable(column.getVOtableID()).getLResource(
          column.getResourceID()).getLTable(column.getTableID());
      // The minimum is a primitive double, so a failed lookup shows up only as the exception
      // below, never as a null.
      minValue = table.getColumnMinValue(column.getColumnID());
    } catch (Exception e) {
      Exception e1 = new Exception("Failed to get column minimum value.\n" +
                                   e.getMessage());
      e.printStackTrace();
      throw e1;
    }
    return minValue;
  }

  /**
   * Gets the maximum value for a particular column.
   */
  public static double getColumnMaxValue(Column column) throws Exception {
    double maxValue = 0.0;
    try {
      IVOTableTable table = getVOTable(column.getVOtableID()).getLResource(
          column.getResourceID()).getLTable(column.getTableID());
      maxValue = table.getColumnMaxValue(column.getColumnID());
    } catch (Exception e) {
      Exception e1 = new Exception("Failed to get column maximum value.\n" +
                                   e.getMessage());
      throw e1;
    }
    return maxValue;
  }

  /**
   * Gets the index for a particular column.
   */
  public static int getColumnIndex(int votable, int res, int table,
                                   String colName) throws Exception {
    int colIndex = -1;
    try {
      IVOTable voTable = getVOTable(votable);
      IVOTableResource res1 = voTable.getLResource(res);
      IVOTableTable table1 = res1.getLTable(table);
      colIndex = table1.getColumnIndex(colName);

    } catch (Exception e) {
      Exception e1 = new Exception("Failed to get column UCD.\n" +
                                   e.getMessage());
      throw e1;
    }
    return colIndex;
  }

  /**
   * To set the RA column for the given RA column details.
   */
  public static void setColumnRA(Column columnRA) throws Exception {
    try {
      IVOTable voTable = getVOTable(columnRA.getVOtableID());
      IVOTableResource res1 = voTable.getLResource(columnRA.getResourceID());
      IVOTableTable table1 = res1.getLTable(columnRA.getTableID());
      // The RA choice is stored on the table as a column name, not an index.
      String colName = getColumnName(columnRA.getVOtableID(),
                                     columnRA.getResourceID(),
                                     columnRA.getTableID(),
                                     columnRA.getColumnID());
      table1.setRAColumnName(colName);
    } catch (Exception e) {
      Exception e1 = new Exception("Could not set the RA column \n" +
                                   e.getMessage());
      throw e1;
    }
  }

  /**
   * To get the Ra column .
   */
  public static int getColumnRA(int votable, int res, int table) throws
      Exception {
    int index = -1;
    try {
      IVOTable voTable = getVOTable(votable);
      IVOTableResource res1 = voTable.getLResource(res);
      IVOTableTable table1 = res1.getLTable(table);
      String colName = table1.getRAColumnName();
      // The stored name is turned back into an index on every read, so the result follows whatever
      // getColumnIndex returns for that name.
      index = getColumnIndex(votable, res, table, colName);
    } catch (Exception e) {
      Exception e1 = new Exception("Failed to get RA column index.\n" +
                                   e.getMessage());
      throw e1;
    }
    return index;
  }

  /**
   * To set the DEC column for the given column details.
   */
  public static void setColumnDEC(Column columnDEC) throws Exception {
    try {
      IVOTable voTable = getVOTable(columnDEC.getVOtableID());
      IVOTableResource res1 = voTable.getLResource(columnDEC.getResourceID());
      IVOTableTable table1 = res1.getLTable(columnDEC.getTableID());
      // As with RA, the DEC choice is kept by name on the table.
      String colName = getColumnName(columnDEC.getVOtableID(),
                                     columnDEC.getResourceID(),
                                     columnDEC.getTableID(),
                                     columnDEC.getColumnID());
      table1.setDECColumnName(colName);
    } catch (Exception e) {
      Exception e1 = new Exception("Could not set the DEC column \n" +
                                   e.getMessage());
      throw e1;
    }
  }

  /**
   * To get the Dec column .
   */
  public static int getColumnDEC(int votable, int res, int table) throws
      Exception {
    int index = -1;
    try {
      IVOTable voTable = getVOTable(votable);
      IVOTableResource res1 = voTable.getLResource(res);
      IVOTableTable table1 = res1.getLTable(table);
      String colName = table1.getDECColumnName();
      // The name is resolved back to an index on each call, the same way as for RA.
      index = getColumnIndex(votable, res, table, colName);
    } catch (Exception e) {
      Exception e1 = new Exception("Failed to get Dec column index .\n" +
                                   e.getMessage());
      throw e1;
    }
    return index;
  }

  /**
   * To get the maximum possible points present in the given range
   */
  public static long getMaximumPossiblePointsCount(ColumnList columnList,
      double xMinOriginalRange,
      double xMaxOriginalRange,
      double yMinOriginalRange,
      double yMaxOriginalRange) throws
      Exception {
    try {
      // The count comes from the votable of the first column only, so the list must hold at least
      // one column.
      Data data = (Data)_dataList.get(new Integer(columnList.getColumn(0).getVOtableID()));
      return data.getMaximumPossiblePointsCount(columnList, xMinOriginalRange,
          xMaxOriginalRange,
          yMinOriginalRange,
          yMaxOriginalRange);
    } catch (Exception e) {
      Exception e1 = new Exception(
          "Failed to get maximum range block count for the data in the given ranges\n" +
          e.getMessage());
      throw e1;
    }
  }
}

package com.tormeren.data;

/**
 * This class has the list of all the supported data types
 * Also provides a utility method to convert a string value of the
 * data type to its short code
 */
public class DataType
{
  /**
   * Codes are stored per value in ColumnData. NULL (0) is also what getDataType returns for any
   * type string it does not match.
   */
  public static final short NULL =0;
  public static final short BYTE =1;
  public static final short UNSIGNEDBYTE=2;
  public static final short SHORT=3;
  public static final short INT=4;
  public static final short FLOAT=5;
  public static final short DOUBLE=6;
  public static final short LONG=7;

  /**
   * Returns the columnType of the given column value from table
   * @param votble VOTable to get data from
   * @param column column value
   */
  public static short getDataType(IVOTable votble, Column column) throws Exception {
    // Starts as NULL, so unmatched strings such as other VOTable datatypes come back as NULL, and
    // ColumnData then converts those values to null.
    short returnDataType = 0;
    try{
    // A null datatype string throws NullPointerException here, which is rethrown below with only
    // its message.
    String dataType = votble.getLResource(column.getResourceID()).getLTable(column.getTableID()).getColumnDataType(column.getColumnID());
    if (dataType.equals("unsignedByte"))       {
      returnDataType = DataType.UNSIGNEDBYTE;
    }
    else if (dataType.equals("byte")) {
      returnDataType = DataType.BYTE;
    }
    else if (dataType.equals("short")) {
      returnDataType = DataType.SHORT;
    }
    else if (dataType.equals("int")) {
      returnDataType = DataType.INT;
    }
    else if (dataType.equals("float")) {
      returnDataType = DataType.FLOAT;
    }
    else if (dataType.equals("double")) {
      returnDataType = DataType.DOUBLE;
    }
    else if (dataType.equals("long")) {
      returnDataType = DataType.LONG;
    }
  }catch(Exception e){
    // The original exception is replaced, so its stack trace is lost and only its message
    // survives.
    Exception  e1 = new Exception(
                         "Failed to get data type for the column. \n" + e.getMessage());
    throw e1;
  }
    return returnDataType;
  }

}

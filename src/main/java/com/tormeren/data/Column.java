package com.tormeren.data;

/**
 * This class stores the column-specific information
 * required to do the actual plotting
 */
public class Column
{
  //index of the votable
  private int _votableID;

  //index of the resource
  private int _resourceID;

  //index of the table
  private int _tableID;

  //index of the column
  private int _columnID;

  /**
   * Constructor
   */
  public Column(int votableID, int resourceID, int tableID, int columnID)
  {
    // Plain holder for four indices, stored without checks. DataContainer resolves them later, and
    // the votable index is the key into its data list.
    _votableID = votableID;
    _resourceID= resourceID;
    _tableID = tableID;
    _columnID = columnID;
  }

  /**
   * Get the VOTable Number
   */
  public int getVOtableID()
  {
    return _votableID;
  }

  /**
   * Get the Resource Number
   */
  public int getResourceID()
  {
    return _resourceID;
  }

  /**
   * Get the Table Number
   */
  public int getTableID()
  {
    return _tableID;
  }

  /**
   * Get the Column Number
   */
  public int getColumnID()
  {
    return _columnID;
  }
}

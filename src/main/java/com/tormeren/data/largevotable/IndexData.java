package com.tormeren.data.largevotable;

import com.tormeren.data.Iterator;

import java.io.Serializable;
import java.util.Vector;

/**
 * IndexData contains the list of column index
 * objects.
 */
public class IndexData implements Serializable
{
  /**
   * The list of column index objects
   */
  private Vector _columnIndexList;

  /**
   * The number of rows in a row block
   */
  private int _rowBucketSize;

  /**
   * The number of row block
   */
  private int _rowBucketCount;

  /**
   * Constructor.
   */
  public IndexData()
    throws Exception
  {
    try
    {
      _columnIndexList = new Vector();
    }
    catch(Exception e)
    {
      Exception e1 = new Exception
        ("Failed to instantiate index data. \n"+
           e.getMessage());
      throw e1;
    }
  }

  /**
   * Method used to add column index.
   * @param columnIndex the index object to be added.
   */
  public void addColumnIndex( ColumnIndex columnIndex)
    throws Exception
  {
    try
    {
      // The order of addition fixes the position later used by getColumnIndex.
      _columnIndexList.add(columnIndex);
    }
    catch(Exception e)
    {
      Exception e1 = new Exception
        ("Failed to add column index. \n"+
           e.getMessage());
      throw e1;
    }

  }

  /**
   * Method used to get column index.
   * @param index the position of the column whose index
   *        object is required.
   */
  public ColumnIndex getColumnIndex(int index)
    throws Exception
  {
    ColumnIndex columnIndex = null; 
    try
    {
      // index is a position in the order of addColumnIndex calls. An out-of-range position
      // surfaces as a wrapped Exception.
      columnIndex = (ColumnIndex)_columnIndexList.get(index);
    }
    catch(Exception e)
    {
      Exception e1 = new Exception
        ("Failed to get the column index. \n"+
           e.getMessage());
      throw e1;
    }
    return  columnIndex;
  }


  /**
   * Method that returns an iterator over all
   * the column indices in this object.
   */
  public Iterator iterator()
  {
    return new ColumnIndexListIterator();
  }

  /**
   * Bucket size and count stay 0 until set. FileData uses getRowBucketCount as the number of row
   * buckets to read.
   */
  public void setRowBucketSize(int rowBucketSize)
  {
    _rowBucketSize = rowBucketSize;
  }

  public void setRowBucketCount(int rowBucketCount)
  {
    _rowBucketCount = rowBucketCount;
  }

  public int getColumnCount()
  {
    return _columnIndexList.size();
  }

  public int getRowBucketSize()
  {
    return _rowBucketSize;
  }

  public int getRowBucketCount()
  {
    return _rowBucketCount;
  }


  /**
   * Helper class that implements the <code>Iterator</code> interface
   * to give access to all the column indices.
   */
  class ColumnIndexListIterator implements Iterator
  {
    /**
     * The index used to iterate on all the
     * elements.
     */
    private int _index;

    /**
     * Constructor.
     */
    public ColumnIndexListIterator()
    {
      _index = 0;
    }

    /**
     * Method that reports if are there more elements left.
     */
    public boolean hasMore() throws Exception
    {
      try
      {
        // The column count is read on every call, so indexes added after the iterator was created
        // are still visited.
        if(_index >= getColumnCount())
        {
          return false;
        }
        else
        {
          return true;
        }
      }
      catch( Exception e)
      {
        Exception e1 = new Exception
          ("Failed to determine if more column indexes "+
             "are left.\n" + e.getMessage());
        throw e1;
      }
    }

    /**
     * Method that returns the next column index object.
     */
    public Object getNext()
      throws Exception
    {
      ColumnIndex columnIndex = null;
      try
      {
        // Post-increment moves past the position even when the lookup fails.
        columnIndex = getColumnIndex(_index ++);
      }
      catch( Exception e)
      {
        Exception e1 = new Exception
          ("Failed to get next column index." + e.getMessage());
        throw e1;
      }
      return columnIndex;

    }
  }
}

package com.tormeren.data;

import java.util.Vector;

/**
 * This class stores the column-specific information
 * required to do the actual plotting
 */
public class ColumnList
{
  //list of columns;
  private Vector _columnList = new Vector(2,1);

/**
 * add a column
 * @param  column The Column to be added
 */
  public void addColumn(Column column)
  {
    // The Vector starts with room for two and grows by one. Insertion order gives each column the
    // number used by getColumn.
    _columnList.add(column);
  }

/**
 * Get the column 
 * @param columnNumber The Column number needed
 * @return Column The Column needed
 */
  public Column getColumn(int columnNumber)
  {
    // A number outside 0..getCount()-1 throws ArrayIndexOutOfBoundsException.
    return(Column)(_columnList.get(columnNumber));
  }

/**
 * Returns the iterator
 * @return Iterator to the coluymnList
 */

  public Iterator iterator()
  {
    return new ColumnListIterator();
  }

/**
 * Returns the number of columns added
 * @return int to return the column count
 */

  public int getCount()
  {
    return _columnList.size();
  }


  /**
  * This class iterates through the ColumnList for plotting
  */

    class ColumnListIterator implements Iterator
    {
  //current index in the columnlist
    private int _index;

  //number of items in the columnlist
    private int _count;

  /**
   * Constructor
   * Points the current index to the beginning
   */
    public ColumnListIterator()
    {
    _index = 0;
    }

  /**
   * to check for more column to be iterated
   * @return boolean to check if it has more columns.
   */

    public boolean hasMore()
    {
      // getCount() is read on every call, so columns added after the iterator was made are still
      // visited.
      if (_index < getCount())
        return true;
      else
        return false;
    }

  /**
   * Get the next column
   * @return Column to return the next column, if any
   */

    public Object getNext()
    {
      // Returns the column at the current index and then advances. Calling this past the end
      // throws instead of returning null.
      return getColumn(_index++);
    }
    }
}

package com.tormeren.data.largevotable;

import com.tormeren.data.ColumnList;

/**
 *  Class that provides the rowoffset for the different buckets 
 *  from a binary file.
 */

public class FileRowOffset
{
  /**
   * Static variables indicating the index of the
   * data.
   */
   private static int FIRST = 0; 
   private static int SECOND = 1; 
  
  /**
   * Row info of the x and y columns.
   */
  private RowInfo _xRowInfo = null;
  private RowInfo _yRowInfo = null;

  /**
   * list of 2 columns corresponding to x-axis and y-axis
   */
  private ColumnList _columnList;
  /**
   * Total Buckets count and current bucket count
   */
  private int _totalBucketCount, _currentBucketCount;

  /**
   * Constructor.
   * @param columnList list of columns for which the rowblock
   *       offsets needs to be obtained.
   * @param rowBucketCount int total number of buckets corresponding to ColumnIndexs
   */
  FileRowOffset(ColumnList  columnList, int rowBucketCount,
                RowInfo xRowInfo, RowInfo yRowInfo)
  {
    _columnList = columnList;
    _totalBucketCount = rowBucketCount;
    _currentBucketCount = 0;
    _xRowInfo = xRowInfo;
    _yRowInfo = yRowInfo;

  }
  /**
   * Method that returns the next row bucket index, or -1
   * when all buckets have been returned.
   */
  public int getNextRowOffset()
    throws Exception
  {
    try
    {
      // Returns 0 to _totalBucketCount-1, one per call, then -1 on every later call; with 3
      // buckets the calls give 0, 1, 2, -1, -1.
      if (_currentBucketCount == _totalBucketCount) {
        return -1;
      }
      else {
        // Post-increment hands out the current index before advancing.
        return _currentBucketCount++;
      }
    }
    catch(Exception e)
    {
        Exception e1 = new Exception
        ("Failed to initialize"+
            "density RangeOffset elements. \n"+e.getMessage());
        throw e1;
    }
  }

}

package com.tormeren.data.largevotable;

import com.tormeren.data.Column;
import com.tormeren.data.ColumnData;
import com.tormeren.data.ColumnList;
import com.tormeren.data.Data;
import com.tormeren.data.DataType;
import com.tormeren.data.Iterator;

import java.util.Stack;
import java.util.Vector;

/**
 * FileData is the Data class that provides access
 * to the binary files constructed if the data set exceeds a
 * large data size.
 */
public class FileData extends Data
{
	
  /**
   * The <code>VOTable</code> corresponding to this
   * data object.
   */
  private VOTable _votable = null;

  /**
   * Constructor.
   */
  public FileData(VOTable votable)
  {
    super(votable);
    _votable = votable;
  }

  /**
   * Method that returns the range buckets count for data requested
   * for specified column. If there are no range buckets returns zero.
   * @param column  column object to reference the table id , resource id
   *                                    and column id
   * @return number  of range block blocks
   * @exception Exception if it fails to retrieve the buckets count.
   */
  public int getBlockCount(Column column)
    throws Exception
  {
    VOTableTable table = _votable.getResource(column.getResourceID()).
      getTable(column.getTableID());
    IndexData indexData = table.getIndexData();
    ColumnIndex columnIndex = indexData.getColumnIndex(column.getColumnID());
    RangeInfo rangeInfo = columnIndex.getRangeInfo();
    return rangeInfo.getRangeCount();
  }

  /**
   * Method that returns total count for RangeOffset's that fall in the
   * range min and max provided. If there no range blocks that satisfy
   * the specified range then returns zero.
   * @param column  column object to reference the table id, resource id
   *        and column id
   * @param min  minimum value for the range
   * @param max  maximum value for the range
   */
  public int  getZoomOffsetCount(Column column, double min, double max)
    throws Exception
  {
    // A mutable holder lets processRangeTreeCount add to one total across all range trees; an int
    // argument would be copied.
    ZoomCount zoomCount = new ZoomCount();
    try
    {
      VOTableTable table = _votable.getResource(column.getResourceID()).
              getTable(column.getTableID());
      IndexData indexData = table.getIndexData();
      RangeInfo rangeInfo = indexData.getColumnIndex(column.getColumnID()).
       getRangeInfo();

      Tree rangeOffsetTree = rangeInfo.getRangeOffsetTree();
      // Each node fetched by position is the root of its own subtree, and the counts from all of
      // them are summed.
      for(int rindex = 0; rindex < rangeInfo.getRangeCount(); rindex++)
      {
        TreeNode rangeNode = rangeOffsetTree.getNode(rindex);
        processRangeTreeCount(rangeNode, zoomCount, min, max);
      }
    }
    catch( Exception e)
    {
      // Any failure, including one from the tree walk, is rethrown as a plain Exception that
      // carries only the original message text.
      Exception e1 = new Exception
        ("Failed to get zoom range offsets. \n"+e.getMessage());
      throw e1;
    }

    return zoomCount.getCount();

  }

  /**
   * Helper method to process range tree element to see if its data falls in the range min and max
   * and to count the corresponding ranges
   */
  private void processRangeTreeCount(TreeNode treeNode, ZoomCount zoomCount, double min, double max)
      throws Exception
  {
    try
    {
      // A null root contributes nothing to the count.
      if(  treeNode == null )
        return;

      // Iterative depth-first walk. The stack holds visited nodes whose right subtree is still
      // pending, so deep trees do not grow the call stack.
      Stack treeNodeStack = new Stack();

      for(;;)
      {
        // The left branch is exhausted, so the walk resumes at the right child of the most recent
        // pending node.
        if(treeNode == null)
        {
          treeNode = (TreeNode)treeNodeStack.pop();  
          treeNode = treeNode.right();
          // The walk ends only when no node is pending and the popped node has no right child. A
          // non-null right child still continues even with an empty stack.
          if (treeNodeStack.isEmpty() && (treeNode == null))
          {
             break;  
          }
        }
        else
        {
          treeNodeStack.push(treeNode);      
          //If the node has no children process the range data 
          if (treeNode.left() == null &&
              treeNode.right() == null)
          {
            // Only leaves are tested and every leaf value must be a RangeOffset. Each leaf that
            // ZoomOffset.checkRange accepts for min and max adds one to the count.
            RangeOffset rangeOffset = (RangeOffset)treeNode.getValue();
            boolean addNode = false;
            Range range = rangeOffset.getRange();
            addNode =  ZoomOffset.checkRange(min, max, range);
            if (addNode)
            {
              zoomCount.incrementCount();
            }
          }  
          treeNode = treeNode.left();
        }
      }

    }
    catch( Exception e)
    {
      Exception e1 = new Exception
        ("Failed to get range offsetsfor the tree node. \n"+
         e.getMessage());
      throw e1;   
    }
  }


  /**
   * Method that returns a instance of <code>Iterator</code> thats gives
   * access to the data values of the columns requested.
   * @param columnList list of columns(xColumn, yColumn)
   */
  public Iterator iterator(ColumnList columnList)
    throws Exception
  {
    FileDataIterator fileDataIterator = null;
    try
    {
      // The same DataBuffer goes to the loader thread and to the iterator: the thread fills it
      // while the iterator reads from it.
      DataBuffer dataBuffer = new DataBuffer(columnList);
      Column xColumn  = columnList.getColumn(0);
      Column  yColumn = columnList.getColumn(1);

      IndexData _indexData = _votable.getResource(xColumn.getResourceID()).
        getTable(xColumn.getTableID()).getIndexData();
      
      RowInfo xRowInfo = _indexData.getColumnIndex(xColumn.getColumnID()).getRowInfo();
      RowInfo yRowInfo = _indexData.getColumnIndex(yColumn.getColumnID()).getRowInfo();

      // FileRowOffset hands out bucket indexes 0 to rowBucketCount-1, one per call.
      FileRowOffset fileRowOffset = new FileRowOffset(columnList, _indexData.getRowBucketCount(),
                                                      xRowInfo, yRowInfo);   

      DataThread dataThread = new DataThread(_votable, fileRowOffset,
                                               columnList, 1,
                                               dataBuffer);
      // The thread is started before the iterator is built because the iterator constructor
      // already fetches the first block of both columns from this buffer.
      dataThread.start();
  
      fileDataIterator = new FileDataIterator(columnList, dataBuffer);
      return fileDataIterator;
    }
    catch( Exception e)
    {
      throw e;
    }
  }


  /**
   * Method that returns a instance of <code>Iterator</code> thats gives
   * access to the data values of the columns requested in specified
   * range rectangle.
   * @param columnList object that contains the columns data of which is requested
   * @param xmin,xmax,ymin and ymax range min and max for LongitudinalAsixs and latitudinal axis
   *
   */
  public Iterator iterator(ColumnList columnList, double xmin, double xmax,
                        double ymin, double ymax)
    throws Exception
  {
    ZoomIterator zoomIterator = null;
    try
    {
      DataBuffer dataBuffer = new DataBuffer(columnList);
      Column xColumn  = columnList.getColumn(0);
      Column  yColumn = columnList.getColumn(1);

      //If the productof total bucket count for x-axis column and total bucket count for y-axis column is
      //is greater that total number of buckets for th eRow then constuct regular data iterator
      //Initialize ZoomOffset.

      int rangeXBucketCount = getZoomOffsetCount(xColumn, xmin, xmax);
      int rangeYBucketCount = getZoomOffsetCount(yColumn, ymin, ymax);

      IndexData indexData = _votable.getResource(xColumn.getResourceID()).
        getTable(xColumn.getTableID()).getIndexData();

      RangeInfo xRangeInfo = indexData.getColumnIndex(xColumn.getColumnID()).
         getRangeInfo();
      RangeInfo yRangeInfo = indexData.getColumnIndex(yColumn.getColumnID()).
         getRangeInfo();

      // When either zoom count is zero their product is 0, which never exceeds twice a
      // non-negative bucket count. The null return below is then reached, so callers must handle a
      // null Iterator.
      int rowBucketCount = indexData.getRowBucketCount();
      // When matching bucket pairs exceed twice the row bucket count, a full scan reads less. For
      // example, 10 row buckets with 5 x and 5 y buckets gives 25 > 20, so the plain iterator is
      // used. That path returns every point, not only those inside the rectangle.
      if((rangeXBucketCount * rangeYBucketCount) > (rowBucketCount+rowBucketCount))
      {
         //Constuct normal iterator
         Iterator iterator = iterator(columnList);
         return iterator;
      }

      //If either x or y BucketCount is zero then return null.
      if( (rangeXBucketCount == 0) || (rangeYBucketCount == 0))
        return null;    

      ZoomOffset zoomOffset = new ZoomOffset(xRangeInfo, yRangeInfo,
                                             columnList,
                                             xmin, xmax, ymin, ymax);

      // Started before ZoomIterator is created because its constructor already reads the first
      // block of each column from the shared buffer.
      DataThread dataThread = new DataThread(_votable, zoomOffset,
                                               columnList, 2,
                                               dataBuffer);
      dataThread.start();
      // ZoomIterator recomputes both zoom counts itself, walking the range trees again.
      zoomIterator = new ZoomIterator(columnList, dataBuffer, xmin, xmax, ymin, ymax);
      return zoomIterator;
    }
    catch( Exception e)
    {
      throw e;
    }

  }


  /**
   * Method that returns the maximum possible points( aka range blocks )
   * that fall in the specified range.
   * Returns the lesser of - total points fall under X - blocks OR
   * total points under Y-blocks.
   * @param columnList object that contains the columns data of which is requested
   * @param xmin,xmax,ymin and ymax range that surrounds the data
   */
  public long getMaximumPossiblePointsCount(ColumnList columnList, double xmin, double xmax,
                                            double ymin, double ymax)
    throws Exception
  {
    try
    {
      DataBuffer dataBuffer = new DataBuffer(columnList);
      Column xColumn  = columnList.getColumn(0);
      Column  yColumn = columnList.getColumn(1);

      int rangeXBucketCount = getZoomOffsetCount(xColumn, xmin, xmax);
      int rangeYBucketCount = getZoomOffsetCount(yColumn, ymin, ymax);

      IndexData indexData = _votable.getResource(xColumn.getResourceID()).
        getTable(xColumn.getTableID()).getIndexData();

      RangeInfo xRangeInfo = indexData.getColumnIndex(xColumn.getColumnID()).
         getRangeInfo();
      RangeInfo yRangeInfo = indexData.getColumnIndex(yColumn.getColumnID()).
         getRangeInfo();

      //If either x or y BucketCount is zero then return zero.
      if( (rangeXBucketCount == 0) || (rangeYBucketCount == 0))
        return 0;

      //Construct ZoomOffset for this intersected part.
      int pointsInXBlocks =0, pointsInYBlocks =0;
      ZoomOffset zoomOffset = new ZoomOffset(xRangeInfo, yRangeInfo,
                                             columnList,
                                             xmin, xmax, ymin, ymax); 
      Vector xRangeOffsets = zoomOffset.getXRangeOffsets();
      Vector yRangeOffsets = zoomOffset.getYRangeOffsets();

      // A point must lie in an x bucket and a y bucket at once, so the smaller element total
      // bounds the points in the rectangle. For example, x buckets of 120 and 80 elements and y
      // buckets of 150 give 150.
      for(int i= 0; i<xRangeOffsets.size(); i++)
      {
        RangeOffset rangeOffset =(RangeOffset)xRangeOffsets.get(i);
        // Null entries in the offset vectors are skipped and add nothing.
        if (rangeOffset != null)
        {
           // Sums are kept as int and widen to long only on return.
           pointsInXBlocks += rangeOffset.getElementCount();
        }
      }
      for(int i= 0; i<yRangeOffsets.size(); i++)
      {
        RangeOffset rangeOffset =(RangeOffset)yRangeOffsets.get(i);
        if (rangeOffset != null)
        {
          pointsInYBlocks +=  rangeOffset.getElementCount();
        }

      }

      //return the minimum that between these two
      if( pointsInXBlocks < pointsInYBlocks)
        return pointsInXBlocks;
      else 
        return pointsInYBlocks;
    }
    catch( Exception e)
    {
      throw e;
    }

  }

  /**
   * Helper class that implements the <code>Iterator</code> interface
   * to give access to the iterator data values.
   */
  class FileDataIterator implements Iterator
  {
    /**
     * The list of columns for which we are providing access.
     */
    private ColumnList _columnList;

    
    /**
     * List of data elements, of which first is the
     * longitudinalAxis column and the second is the latitudinalAxis
     * values.
     */
    private ElementList _xElementList = null;
    private ElementList _yElementList = null;

    private Iterator _xIterator;
    private Iterator _yIterator;

    /**
     * Variables used to keep track of the
     * current state of the  iteration.
     */
    private int _totalBucketCount, _currentBlockIndex;

    private DataBuffer _dataBuffer=null;

   /**
     * Constructor
     */
    public FileDataIterator(ColumnList columnList, DataBuffer dataBuffer)
      throws Exception
    {
      try
      {
        _columnList = columnList;
        _dataBuffer = dataBuffer;
        Column xColumn = _columnList.getColumn(0);
        Column yColumn = _columnList.getColumn(1);

        IndexData _indexData = _votable.getResource(xColumn.getResourceID()).
         getTable(xColumn.getTableID()).getIndexData();
        _totalBucketCount = _indexData.getRowBucketCount();

        // Starts at 1 because the constructor itself loads the first block; it counts blocks
        // already taken from the buffer.
        _currentBlockIndex = 1;

        // x and y are loaded together and later advanced in lockstep, so both lists of one block
        // must hold the same number of elements.
        _xElementList = _dataBuffer.get(xColumn);
        _yElementList = _dataBuffer.get(yColumn);

        _xIterator = _xElementList.iterator();
        _yIterator = _yElementList.iterator();
      }
      catch(Exception e)
      {
        Exception e1 = new Exception
         ("Failed to instantiate file data "+ " iterator. \n" + e.getMessage());
        throw e1;
      }

    }


    /**
     * Method that reports if are there more data
     * elements in the list to be iterated.
     */
    public boolean hasMore() throws Exception
    {
      try
      {
        // More remains while fewer than _totalBucketCount blocks have been loaded or the current x
        // list is not drained.
        if((_currentBlockIndex >= _totalBucketCount) &&
            !_xIterator.hasMore())
        {
            return false;
        }
        else
        {
            return true;
        }
      } 
      catch(Exception e)
      {
        Exception e1 = new Exception
          ("Failed to determine if more data elements "+
              "are left. \n"+e.getMessage());
        throw e1;
      }
    }

    /**
     * Method that returns the next column
     * data element in the list.
     */
    public Object getNext() throws Exception
    {
      ColumnData columnData = null;
      try
      {
        //Simultaneously update both x and y set elements. To get the corresponding data.    
        columnData = new ColumnData(_columnList.getCount());

        Element element = null;
        // Block switching is driven by the x iterator alone; both lists are replaced together.
        if( !_xIterator.hasMore() )
        {
          //Get the x, y elementlist and set their respective iterator.
          //Get the next repective blocks for x and y.
          _currentBlockIndex++;
          _xElementList = _dataBuffer.get(_columnList.getColumn(0));
          _xIterator = _xElementList.iterator();
          _yElementList = _dataBuffer.get(_columnList.getColumn(1));
          _yIterator = _yElementList.iterator();
        }

        // Values are added in column order, x first, then y.
        for(int cnt= 0; cnt < _columnList.getCount(); cnt++)
        {
          if (cnt == 0)
            element = (Element)_xIterator.getNext();
          if (cnt == 1)
            element = (Element)_yIterator.getNext();

          short dataType =
            DataType.getDataType(_votable,
                                _columnList.getColumn(cnt));
          columnData.addColumnValue(element.getValue(), dataType);
         }

        return columnData;
      } 
      catch(Exception e)
      {
        Exception e1 = new Exception
          ("Failed to get the next data element. \n"+e.getMessage());
        throw e1;
      }
    }



  }

  /**
   * Helper class that implements the <code>Iterator</code> interface
   * to give access to the iterator data values.
   */
  class ZoomIterator implements Iterator
  {
    /**
     * List of data elements, of which first is the
     * longitudinal Axis and the second is the latitudinal Axis values.
     */
    private ElementList _xElementList;
    private Iterator _xIterator;
    private int _totalIterations;
    private ElementList _yElementList;

    private int _totalXBucketCount, _totalYBucketCount,
                _xCurrent=0, _blocksCompared=0, _yCurrent=0;
    private double _xMin, _xMax, _yMin, _yMax;
    private Column _xColumn, _yColumn;
    private String _yDataType, _xDataType;

    private DataBuffer _dataBuffer=null;

   /**
     * Constructor
     */
    public ZoomIterator(ColumnList columnList, DataBuffer dataBuffer,
                         double xmin, double xmax, double ymin,
                         double ymax)
      throws Exception
    {
      try
      {
      _dataBuffer = dataBuffer;
      _xColumn  = columnList.getColumn(0);
      _yColumn   = columnList.getColumn(1); 
      _xMin = xmin; _xMax = xmax;
      _yMin = ymin; _yMax = ymax;
      _totalXBucketCount = getZoomOffsetCount(_xColumn, xmin, xmax);
      _totalYBucketCount =  getZoomOffsetCount(_yColumn, ymin, ymax);  
      // Number of x and y bucket pairs to compare; for example, 3 x buckets and 4 y buckets give
      // 12 blocks.
      _totalIterations = (_totalXBucketCount * _totalYBucketCount);
      // Counters start at 1 for the block the constructor loads below.
      _xCurrent = 1; _yCurrent = 1;
      _blocksCompared = 1;
      //Get the x and y element list
        _xElementList = dataBuffer.get(_xColumn);
      _yElementList = dataBuffer.get(_yColumn);//set its iterator.
      // Only x is walked with an iterator; y is looked up per x element instead.
      _xIterator = _xElementList.iterator();
      // These type strings drive the conversion to double for range tests. DataType.getDataType
      // supplies the type stored in ColumnData.
      _xDataType = 
        _votable.getLResource(_xColumn.getResourceID()).
        getLTable(_xColumn.getTableID()).getColumnDataType(_xColumn.getColumnID());
      _yDataType = 
        _votable.getLResource(_yColumn.getResourceID()).
        getLTable(_yColumn.getTableID()).getColumnDataType(_yColumn.getColumnID());
      }
      catch(Exception e)
      {
        Exception e1 = new Exception
         ("Failed to instantiate zoom "+ "iterator. \n" + e.getMessage());
        throw e1;
      }

    }

    /**
     * Method that reports if are there more data
     * elements in the list to be iterated.
     */
    public boolean hasMore() throws Exception
    {
      try
      {
        // Ends only after all bucket pairs have been loaded and the last x list is drained.
        if((_blocksCompared >= _totalIterations) &&
            !_xIterator.hasMore())
          return false;
        else
          return true;

      } 
      catch(Exception e)
      {
        Exception e1 = new Exception
          ("Failed to determine if more zoom"+
              "data elements are left. \n"+e.getMessage());
        throw e1;
      }
    }

    /**
     * Method that returns the next column
     * data element in the list.
     */
    public Object getNext() throws Exception
    {
      // If the current x list is drained without a match this returns null, so callers must treat
      // null as no point and keep calling while hasMore() is true.
      ColumnData columnData = null;
      try
      {
        columnData = new ColumnData(2);

        RangeElement xElement = null;
        Element yElement = null;
        if( !_xIterator.hasMore() )
        {
          // Advance y within the current x bucket first. Once y is at its last bucket, move on to
          // the next x bucket.
          if( _yCurrent < _totalYBucketCount  )
          {
            _yCurrent++;
            _blocksCompared++;
          }
          else if( _xCurrent < _totalXBucketCount )
          {
            _xCurrent++;
            _yCurrent=0;
            _blocksCompared++;
          }
          _xElementList = _dataBuffer.get(_xColumn);
          _xIterator = _xElementList.iterator();
          _yElementList = _dataBuffer.get(_yColumn);//set its iterator.
        }

        // Scans forward until a point with both x and y inside the rectangle is found. Rejected
        // elements are consumed and not revisited.
        while( _xIterator.hasMore() )
        {
          xElement = (RangeElement)(_xIterator.getNext());
          //If the value of the xElement is null then continue the loop
          if(xElement.getValue() == null)
            continue;
          // Bounds are inclusive on both ends. A value whose conversion gives null is skipped.
          Double xValue = ColumnData.
            getColumnValueInDouble(xElement.getValue(),_xDataType);
          //If the value is not in the specified range continue to next
          if( !(xValue != null && (xValue >= _xMin) &&
                  (xValue <= _xMax)) )
          {
            continue;
          }

          Element element = (Element)xElement;
          // The y value is found by the offset of the x element. A missing entry or a null y value
          // skips the point.
          yElement = _yElementList.getElement(element);
          if(yElement!= null && yElement.getValue() !=null)
          {
            Double yValue = ColumnData.
              getColumnValueInDouble(yElement.getValue(),_yDataType);
            if( !(yValue != null && (yValue >= _yMin) && (yValue <= _yMax)) )
            {
              continue;
            }
            else
            {
              //Both values are in range. Construct the column data
              columnData.addColumnValue
                (xElement.getValue(),
                 DataType.getDataType(_votable, _xColumn));
              columnData.addColumnValue
                (yElement.getValue(),
                 DataType.getDataType(_votable, _yColumn));

              return columnData;
            }
          }
        }

        //No element of the current set falls in the range
        return null;
      } catch(Exception e)
      {
        Exception e1 = new Exception
          ("Failed to get the next zoom element. \n"+e.getMessage());
        throw e1;
      }
    }
  }

  /**
   * Class that simply used to get the count of  ranges that fall
   * under min , max.
   */
  class ZoomCount
  {
    int count = 0;
    ZoomCount()
    {
      count = 0;
    }

    public void incrementCount()
    {
      count++;
    }

    public int getCount()
    {
      return count;
    }
  }  

}

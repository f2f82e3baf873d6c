package com.tormeren.data.largevotable;

import com.tormeren.data.Iterator;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * NonVolatileRangeData is a list of data elements represented by a m*n range
 * block. This class is used only when the data is taken from a
 * large votable.
 */
public class NonVolatileRangeData implements ElementList, Serializable
{
  /**
   * The list of elements that are in this
   * range data object
   */
  private TreeMap _elementList;

  /**
   * Running count of the number of elements
   * added.
   */
  private int _count = 0;


 /**
   * Constructor.
   */
  public NonVolatileRangeData()
  {
      // Keyed by file offset, so elements iterate in ascending offset order whatever order they
      // were added in.
      _elementList = new TreeMap();
  }

  /**
   * Method used to add range data element.
   * @param element the range data element to be added.
   */
  public void addElement(Element element)
    throws Exception
  {
    try
    {
      RangeElement rangeElement = (RangeElement)element;
      // Only the value is stored, under its offset. A second element with the same offset replaces
      // the value, yet _count still grows, so getCount can exceed the number of stored entries.
      _elementList.put(new Long(rangeElement.getOffset()), rangeElement.getValue());
      _count ++;
    }
    catch( Exception e)
    {
      throw new Exception
        ("Failed to add range data element. \n"+e.getMessage());
    }
  }

  /**
   * Method used to get range data element.
   * @param index the index of the range data value
   *        to be got.
   */
  public Element getElement(int index)
    throws Exception
  {
    RangeElement rangeElement = null;
    try
    {
      // Both views are copied on every call, so each indexed read costs time proportional to the
      // list size. index counts in ascending offset order: offsets added as 40, 10, 25 put offset
      // 10 at index 0.
      Object [] elementArray = _elementList.values().toArray();
      Object [] offsetArray = _elementList.keySet().toArray();

      Object value = elementArray[index];
      Long offset = (Long)offsetArray[index];
      rangeElement = new RangeElement();
      rangeElement.setValue(value);
      rangeElement.setOffset(offset);
    }
    catch( Exception e)
    {
      throw new Exception
        ("Failed to get range data element. \n"+e.getMessage());
    }

    return rangeElement;
  }

  /**
   * Method that reports if this list has the specified element.
   */
  public boolean hasElement(Element element)
  {
      RangeElement rangeElement = (RangeElement)element;
      // Elements match on offset alone; values are not compared.
      return _elementList.containsKey(new Long(rangeElement.getOffset()));
  }

  /**
   * Method that get the element which has same offset as passed one.
   */
  public Element getElement(Element element)
      throws Exception
  {
      RangeElement returnRangeElement = null;
      try
      {
        RangeElement rangeElement = (RangeElement)element;
        // An absent offset gives a RangeElement with a null value, never a null result;
        // ZoomIterator checks the value for that reason.
        Object value = _elementList.get(new Long(rangeElement.getOffset()));

        returnRangeElement = new RangeElement();
        returnRangeElement.setValue(value);
        returnRangeElement.setOffset(rangeElement.getOffset());
      }
      catch( Exception e)
      {
        Exception e1 = new Exception
          ("Failed to get range data element"+
              "having same offset. \n"+e.getMessage());
        throw e1;
      }

      return returnRangeElement;
  }

  /**
   * Method that returns the running count of the
   * number of elements added to this list.
   */
  public int getCount()
  {
    return _count;
  }

  /**
   * Method that returns the iterator for
   * the range data.
   */
  public Iterator iterator()
  {
    return new RangeElementListIterator();
  }


  /**
   * Helper class that implements the <code>Iterator</code> interface
   * to give access to the iterator data values.
   */
  class RangeElementListIterator implements Iterator
  {
    /**
     * Iterator for the element list in this object.
     */
    private java.util.Iterator _valueIterator, _keyIterator;

    /**
     * Constructor.
     */
    public RangeElementListIterator()
    {
      // values() and keySet() of one TreeMap iterate in the same key order, so stepping both
      // together pairs each value with its offset.
      _valueIterator = _elementList.values().iterator();
      _keyIterator = _elementList.keySet().iterator();
    }

    /**
     * Method that reports if are there more  elements
     * in the list to be iterated.
     *
     * @return boolean if more elements left to iterate.
     */
    public boolean hasMore()
      throws Exception
    {
      try
      {
        // Only the value iterator is checked; the key iterator has the same length.
        if(!_valueIterator.hasNext())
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
        Exception e1  = new Exception
          ("Failed to determine if more elements are left.\n" +
              e.getMessage());
        throw e1;
      }
    }

    /**
     * Method that returns the next range element.
     *
     * @return Object next range element.
     */
    public Object getNext()
      throws Exception
    {
      RangeElement rangeElement = null;
      try
      {
        // Adding elements while iterating makes the TreeMap iterators throw
        // ConcurrentModificationException, which is rethrown as a wrapped Exception.
        Object value =  _valueIterator.next();
        Long offset = (Long)_keyIterator.next();
        
        rangeElement = new RangeElement();
        rangeElement.setValue(value);
        rangeElement.setOffset(offset);
      }
      catch( Exception e)
      {
        Exception e1 = new Exception
          ("Failed to get next element. \n" + e.getMessage());
        throw e1;
      }
      return rangeElement;


    }
  }

}

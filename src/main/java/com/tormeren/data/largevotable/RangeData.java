package com.tormeren.data.largevotable;

import com.tormeren.data.Iterator;

import java.io.Serializable;

/**
 * RangeData is a list of data elements represented by a m*n range
 * block. This class is used only when the data is taken from a
 * large votable.
 */
public class RangeData implements ElementList, Serializable
{
  /**
   * The list of elements that are in this
   * range data object
   */
  private ElementList _elementList;

 /**
   * Constructor.
   */
  public RangeData(ElementList elementList)
  {
      // All storage, ordering and matching rules come from the wrapped list; this class adds only
      // its own error messages. Serializing works only if the wrapped list is itself serializable.
      _elementList = elementList;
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
      _elementList.addElement(element);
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
    Element element = null;
    try
    {
      element = _elementList.getElement(index);
    }
    catch( Exception e)
    {
      throw new Exception
        ("Failed to get range data element. \n"+e.getMessage());
    }
    return element;
  }

  /**
   * Method that reports if this list has the specified element.
   */
  public boolean hasElement(Element element)
      throws Exception
  {
    boolean present = false;
    try
    {
      present = _elementList.hasElement(element);
    }
    catch( Exception e)
    {
      Exception e1 = new Exception
        ("Failed to determine if range block"+
           "has specified element. \n" + e.getMessage());
      throw e1;
    }

    return present;
  }

  /**
   * Method that get the element which has same offset as passed one.
   */
  public Element getElement(Element element)
      throws Exception
  {
      Element returnElement = null;
      try
      {
        returnElement = _elementList.getElement(element);
      }
      catch( Exception e)
      {
        Exception e1 = new Exception
          ("Failed to get range data element. \n"+e.getMessage());
        throw e1;
      }

      return returnElement;
  }

  /**
   * Method that returns the running count of the
   * number of elements added to this list.
   */
  public int getCount()
  {
    // The count and the iterator are passed straight through, without wrapping exceptions.
    return _elementList.getCount();
  }

  /**
   * Method that returns the iterator for
   * the range data.
   */
  public Iterator iterator()
  {
    return _elementList.iterator();
  }


}

/*
 * Growable list of range Elements backed by a Vector, with _count kept beside the vector size:
 * each add raises it and each successful remove lowers it. The inner iterator reads by index up to
 * the live count, and removals shift later elements down one index.
 */
package com.tormeren.data.largevotable;

import com.tormeren.data.Iterator;

import java.io.Serializable;
import java.util.Vector;

public class VolatileRangeData implements ElementList, Serializable
{
	private Vector _elementList;
	private int _count;
	
	public VolatileRangeData()
	{
		_elementList = new Vector();
		_count = 0;
	}
	
	/**
	 * With a capacityIncrement of zero or less the Vector doubles on growth instead of adding that
	 * many slots.
	 */
	public VolatileRangeData(int initialCapacity, int capacityIncrement)
	{
		_elementList = new Vector(initialCapacity, capacityIncrement);
		_count = 0;
	}
	
	public void addElement(Element element)
		throws Exception
	{
		try
		{
			_elementList.add(element);
			_count++;
		}
		catch(Exception e)
		{
			Exception e1 = new Exception(("Failed to add range data element. \n") + e.getMessage());
			throw e1;
		}
	}
	
	public Element getElement(int itemId)
		throws Exception
	{
		Element element = null;
		
		try
		{
			element = (Element)_elementList.get(itemId);
		}
		catch(Exception e)
		{
			Exception e1 = new Exception(("Failed to get range data element. \n") + e.getMessage());
			throw e1;
		}
		
		return element;
	}
	
	public Element getElement(Element element)
		throws Exception
	{
		return null;
	}
	
	public boolean hasElement(Element element)
	{
		// Compares with equals through Vector.contains, where RowData walks its own iterator
		// instead.
		return _elementList.contains(element);
	}
	
	public void removeElement(int itemId)
		throws Exception
	{
		try
		{
			_elementList.remove(itemId); //Removes the element at position itemId
			// Reached only if remove succeeded, so an out-of-range itemId leaves _count unchanged.
			_count--;
		}
		catch(Exception e)
		{
			Exception e1 = new Exception(("Failed to remove range data element. \n") + e.getMessage());
			throw e1;
		}
	}
	
	public int getCount()
	{
		return _count;
	}
	
	public Iterator iterator()
	{
		return new RangeElementListIterator();
	}
	
	class RangeElementListIterator implements Iterator
	{
		private int _itemId;
		
		public RangeElementListIterator()
		{
			_itemId = 0;
		}
		
		public boolean hasMore()
			throws Exception
		{
			try
			{
				if(_itemId>=getCount())
					return false;
				return true;
			}
			catch(Exception e)
			{
				Exception e1 = new Exception(("Failed to determine if more elements are left.\n") + e.getMessage());
				throw e1;
			}
		}
		
		public Object getNext()
			throws Exception
		{
			Element element = null;
			
			try
			{
				// If the element just returned is then removed, the next one moves into its index
				// and this counter passes over it.
				element = getElement(_itemId++);
			}
			catch(Exception e)
			{
				Exception e1 = new Exception(("Failed to get next element. \n") + e.getMessage());
				throw e1;
			}
			
			return element;
		}
	}
}

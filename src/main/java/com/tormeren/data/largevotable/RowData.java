/*
 * Fixed-capacity list of Elements for one row, backed by an array sized at construction and filled
 * from index 0 upward. _count marks how many slots are used; getElement reads any array slot,
 * while the inner iterator and hasElement walk only the first _count entries. Failures are
 * rethrown as plain Exceptions with a prefixed message.
 */
package com.tormeren.data.largevotable;

import com.tormeren.data.Iterator;

import java.io.Serializable;

public class RowData implements ElementList, Serializable
{
	private Element _elementList[];
	private int _count;
	
	public RowData(int size)
		throws Exception
	{
		try
		{
			// A negative size throws NegativeArraySizeException, which is rewrapped below.
			_elementList = new Element[size];
			_count = 0;
		}
		catch(Exception e)
		{
			Exception e1 = new Exception(("Failed to instantiate row data. \n") + e.getMessage());
			throw e1;
		}
	}
	
	public void addElement(Element element)
		throws Exception
	{
		try
		{
			// Once _count reaches the array length this throws before _count is incremented, so
			// the count stays at capacity.
			_elementList[_count] = element;
			_count++;
		}
		catch(Exception e)
		{
			Exception e1 = new Exception(("Failed to add row data element. \n") + e.getMessage());
			throw e1;
		}
	}
	
	public Element getElement(int itemId)
		throws Exception
	{
		Element element = null;
		
		try
		{
			// Any index inside the array is accepted, so a slot at or past _count yields null
			// rather than an error.
			element = _elementList[itemId];
		}
		catch(Exception e)
		{
			Exception e1 = new Exception(("Failed to get row data element. \n") + e.getMessage());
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
		throws Exception
	{
		try
		{
			Iterator elementIterator = iterator();
			Element listElement;
			
			while(elementIterator.hasMore() == true)
			{
				listElement = (Element)elementIterator.getNext();
				
				// Calls equals on the stored element, so a stored null would throw here and be
				// rewrapped.
				if(listElement.equals(element) == true)
					return true;
			}
			
			return false;
		}
		catch(Exception e)
		{
			Exception e1 = new Exception(("Failed to determine whether the element is present in the list. \n") + e.getMessage());
			throw e1;
		}
	}
	
	public int getCount()
	{
		return _count;
	}
	
	public Iterator iterator()
	{
		return new RowElementListIterator();
	}
	
	class RowElementListIterator implements Iterator
	{
		private int _itemId;
		
		public RowElementListIterator()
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
				// The index advances before getElement runs, so a failed read still moves past
				// that slot.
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

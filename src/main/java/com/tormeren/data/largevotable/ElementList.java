/*
 * Contract for a sequence of Elements that can be appended, read by position or by a matching
 * element, counted and iterated.
 */
package com.tormeren.data.largevotable;

import com.tormeren.data.Iterator;

public interface ElementList {

	public void addElement(Element e) throws Exception;

	public Element getElement(int rowIndex) throws Exception;

	public Element getElement(Element element) throws Exception;

	public boolean hasElement(Element element) throws Exception;

	public int getCount();
	
	public Iterator iterator();
	

}

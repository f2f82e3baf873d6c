package com.tormeren.data;

/**
 * This interface used for iterating the rows data in the VOTable
 */

public interface Iterator
{
  /**
   * returns true if iterator has more element
   * @exception  Exception Throws the exception if any.
   * @returns boolean checks if it has more element
   */
   public boolean hasMore() throws Exception;
  
  /**
   * get the next element in the chain.
   * @exception Exception Throws the the exception if any of the elements are not able to
   * be returned
   */
  public Object getNext() throws Exception;
}

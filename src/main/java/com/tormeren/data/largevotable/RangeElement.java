package com.tormeren.data.largevotable;

import java.io.Serializable;

/**
 * This class is a subclass of Element and contains offset as an additional
 * parameter.
 */
public class RangeElement extends Element implements Serializable
{
  /**
   * Offset of the element of the file.
   */
  private long _offset;

  /**
   * Get offset
   */
  public long getOffset()
  {
      // The offset is 0 until setOffset is called; NonVolatileRangeData uses it as the lookup key.
      return _offset;
  }

  /**
   * Set offset
   */
  public void setOffset(long offset)
  {
      _offset = offset;
  }
}

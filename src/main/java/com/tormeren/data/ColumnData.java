package com.tormeren.data;

/**
 * This class stores the column pertinent selected from
 * the row of a table (or a data block in case of large files)
 */
public class ColumnData
{
    //list of all the elements in the column;
    // The elements can be of varied types; hence Object type
    private Object[] _valueList;

    //type of the data in the _valueList
    private short[] _dataTypeList;

    //index of the vector used to add the column element
    private int _addIndex;

    /**
      Constructor.
      @param size The size of the _valueList
    */
    public ColumnData(int size)
    {
        // Capacity is fixed here, and the arrays never grow.
        _valueList = new Object[size];
        _dataTypeList = new short[size];
        _addIndex = 0;
    }

    /**
      Add the colemnt to the _valueList
      @param value The value to be added
      @exception Exception 
    */
    public void addColumnValue(Object value, short dataType) throws Exception
    {
        try
        {
            // Once size values have been added, this store throws ArrayIndexOutOfBoundsException
            // to the caller. _addIndex is not advanced, so later calls keep failing the same way.
            _valueList[_addIndex] = value;
            _dataTypeList[_addIndex] = dataType;
            _addIndex++;
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    /**
      Get the column value for a given index
      @param index The index in the valueList
        (need not be the row number) (i.e., the range index)
      @returns The value 
    */
    public Object getColumnValue(int index)
    {
      // Slots that were never filled return null.
      return _valueList[index];
    }

    /**
      Get the column value in Double for a given index
      @param index the index in the valueList (i.e., the range index)
      @returns The Double value
      @exception Exception
    */
    public Double getColumnValueInDouble(int index)
        throws Exception
    {
      Double convertedValue = null;

      Object value = _valueList[index];

      if (value == null)
      {
        return null;
      }

      try
      {
        // The type code recorded at add time decides the cast. Unsigned bytes are expected as
        // Short, because a Java byte cannot hold 0..255. Unknown codes, including NULL, leave the
        // result null.
        switch (_dataTypeList[index])
        {
          case DataType.BYTE:
            convertedValue = new Double(((Byte)value).doubleValue());
            break;

          case DataType.UNSIGNEDBYTE:
            convertedValue = new Double(((Short)value).doubleValue());
            break;

          case DataType.SHORT:
            convertedValue = new Double(((Short)value).doubleValue());
            break;

          case DataType.INT:
            convertedValue = new Double(((Integer)value).doubleValue());
            break;

          case DataType.FLOAT:
            convertedValue = new Double(((Float)value).doubleValue());
            break;

          case DataType.DOUBLE:
            // The stored Double is returned as is, without a new wrapper.
            convertedValue = (Double)value;
            break;

          case DataType.LONG:
            convertedValue = new Double(((Long)value).doubleValue());
            break;
        }
      }
      catch(Exception e)
      {
        //do nothing
      }

      // A wrapper that does not match its type code throws ClassCastException, which is swallowed
      // above, so null means either "no value" or "not convertible".
      return convertedValue;
    }

    /**
      Convert the given column value into Double
      @param value The actual value
      @param dataType The type of the value
      @returns THe converted Double value, or null if it cannot be converted
    */
    public static Double getColumnValueInDouble(Object value, String dataType)
        throws Exception
    {
        if (value == null)
        {
            return null;
        }

        Double convertedValue = null;

        try
        {
            // The static variant goes by the datatype string and matches case-sensitively. A null
            // dataType throws NullPointerException inside the try, which is caught, so the result
            // is null.
            if (dataType.equals("unsignedByte"))
            {
                convertedValue = new Double(((Short)value).doubleValue());
            }
            else if (dataType.equals("byte"))
            {
                convertedValue = new Double(((Byte)value).doubleValue());
            }
            else if (dataType.equals("short"))
            {
                convertedValue = new Double(((Short)value).doubleValue());
            }
            else if (dataType.equals("int"))
            {
                convertedValue = new Double(((Integer)value).doubleValue());
            }
            else if (dataType.equals("float"))
            {
                convertedValue = new Double(((Float)value).doubleValue());
            }
            else if (dataType.equals("double"))
            {
                convertedValue = (Double)value;
            }
            else if (dataType.equals("long"))
            {
                convertedValue = new Double(((Long)value).doubleValue());
            }
        }
        catch(Exception e)
        {
            //do nothing
        }

        return convertedValue;
    }

}

/*
 * Holds one column's values in an array whose element type follows the datatype: byte, short, int,
 * long, float or double give a primitive array, anything else a String[]. setDatatype allocates
 * that array with the current row count. The count must therefore be set, by the constructor or
 * setNumberOfRows, before setDatatype, and a later setNumberOfRows does not resize the array.
 * setData parses text into a slot, and showData prints every slot.
 */
package com.tormeren.asciicomponents;

import java.lang.reflect.Array;

public class ColumnData {
	
	
	protected String name;
	protected String datatype;
	/**
	 * A primitive array or String[] chosen by createData; null until setDatatype runs.
	 */
	protected Object data;
	protected int rows;
	protected String ucd;
	protected String unit;
	protected String width;
	protected String precision;
	protected String arraysize;
	
	public ColumnData()
	{
		
	}
	
	/**
	 * Only records the row count; no array exists until setDatatype.
	 */
	public ColumnData(int rows)
	{
		this.rows = rows;
		
		
	}
	
	
	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setDatatype(String datatype)
	{
		this.datatype = datatype;
		createData();
	}

	public String getDatatype()
	{
		return datatype;
	}
	
	public void setNumberOfRows(int rows)
	{
		this.rows = rows;
	}
	
	public int getNumberOfRows()
	{
		return rows;
	}
	
	/**
	 * Type names are matched exactly after trimming, so "Int" or "unsignedByte" fall through to a
	 * String[]. Each call replaces the array, dropping earlier contents.
	 */
	private void createData()
	{
		if(datatype.trim()=="" || datatype ==null)
			throw new NullPointerException();
		
		if(datatype.trim().equals("byte"))
		{
			data = Array.newInstance(byte.class, rows);
		}
		else if(datatype.trim().equals("short"))
		{
			data = Array.newInstance(short.class, rows);
		}
		else if(datatype.trim().equals("int"))
		{
			data = Array.newInstance(int.class, rows);
			System.out.println("cretaed the int array ...");
		}
		else if(datatype.trim().equals("long"))
		{
			data = Array.newInstance(long.class, rows);
		}
		else if(datatype.trim().equals("float"))
		{
			data = Array.newInstance(float.class, rows);
		}
		else if(datatype.trim().equals("double"))
		{
			data = Array.newInstance(double.class, rows);
		}
		else
		{
			data = new String[rows];
		}		
		
		
	}
	
	/**
	 * index must lie inside the array. An index out of range, or a null value (the Double
	 * constructor then throws NullPointerException), reaches the general catch, which prints a
	 * stack trace and stores nothing.
	 */
	public void setData(String value, int index)
	{
		try
		{
			// Every value is parsed as a Double and then narrowed. "3.9" into int stores 3, and
			// "300" into byte wraps to 44. Non-numeric text goes to the NumberFormatException
			// handler, which stores it only in a String[]; a numeric column keeps its default there.
			Double tempDouble = new Double(value);
			if(datatype.trim().equals("byte"))
			{
				byte temp = -1;
				if(data != null)
					temp = tempDouble.byteValue();
				Array.setByte(data, index, temp);
			}
			else if(datatype.trim().equals("short"))
			{
				short temp = -1;
				if(data != null)
					temp = tempDouble.shortValue();
				Array.setShort(data, index, temp);
			}
			else if(datatype.trim().equals("int"))
			{
				int temp = -1;
				if(data != null)
					temp = tempDouble.intValue();
				Array.setInt(data, index, temp);
			}
			else if(datatype.trim().equals("long"))
			{
				long temp = -1;
				if(data != null)				
					temp = tempDouble.longValue();
				Array.setLong(data, index, temp);
			}
			else if(datatype.trim().equals("float"))
			{
				float temp = -1;
				if(data != null)				
					temp = tempDouble.floatValue();
				Array.setFloat(data, index, temp);
			}
			else if(datatype.trim().equals("double"))
			{
				double temp = -1;
				if(data != null)				
					temp = tempDouble.doubleValue();
				Array.setDouble(data, index, temp);
			}
			else
			{
				((String[])data)[index]=value;
			}
		}catch(NumberFormatException ex)
		{
			if(data instanceof String[])
				((String[])data)[index]=value;
		} catch(Exception ex) {
			ex.printStackTrace();
		}

	}
	
	public Object getData()
	{
		return data;
	}
	
	/**
	 * Casts data by the current datatype, so setDatatype must have run; slots never set print as 0
	 * for numeric types and null for text.
	 */
	public void showData()
	{
		if(datatype.trim().equals("byte"))
		{
			byte[] dataArray = (byte[])data;
			for(int i=0; i<dataArray.length; i++)
			{
				System.out.println(dataArray[i]);
			}		
		}
		else if(datatype.trim().equals("short"))
		{
			short[] dataArray = (short[])data;
			for(int i=0; i<dataArray.length; i++)
			{
				System.out.println(dataArray[i]);
			}		
		}
		else if(datatype.trim().equals("int"))
		{
			int[] dataArray = (int[])data;
			for(int i=0; i<dataArray.length; i++)
			{
				System.out.println(dataArray[i]);
			}		
		}
		else if(datatype.trim().equals("long"))
		{
			long[] dataArray = (long[])data;
			for(int i=0; i<dataArray.length; i++)
			{
				System.out.println(dataArray[i]);
			}		
		}
		else if(datatype.trim().equals("float"))
		{
			float[] dataArray = (float[])data;
			for(int i=0; i<dataArray.length; i++)
			{
				System.out.println(dataArray[i]);
			}		
		}
		else if(datatype.trim().equals("double"))
		{
			double[] dataArray = (double[])data;
			for(int i=0; i<dataArray.length; i++)
			{
				System.out.println(dataArray[i]);
			}		
		}
		else
		{
			String[] dataArray = (String[])data;
			for(int i=0; i<dataArray.length; i++)
			{
				System.out.println(dataArray[i]);
			}		
		}		
		
	}
	
	public void setUnit(String unit)
	{
		this.unit = unit;
	}
	
	public void setUcd(String ucd)
	{
		this.ucd = ucd;
	}
	
	public void setWidth(String w)
	{
	}

	public void setPrecision(String p)
	{
	}

	public void setArraySize()
	{}	
}

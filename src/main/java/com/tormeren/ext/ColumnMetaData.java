package com.tormeren.ext;

/**
 * Class to hold column meta data information for a column .
 */
public class ColumnMetaData
{
	/**
	 * Field _name
	 */
	private String _name = null;

	/**
	 * Field _dataType
	 */
	private String _dataType = null;

	/**
	 * Field _unit
	 */
	private String _unit = null;

	/**
	 * Field _ucd
	 */
	private String _ucd = null;

	/**
	 * These three names are the only data types the constructor and setDataType keep.
	 */
	public final static String DATATYPE_DOUBLE = "double";
	public final static String DATATYPE_BOOLEAN = "boolean";
	public final static String DATATYPE_CHAR = "char";

	/**
	 * Constructor ColumnMetaData
	 *
	 * @param name
	 * @param dataType
	 * @param unit
	 * @param ucd
	 *
	 */
	public ColumnMetaData( String name, String dataType, String unit,
	                       String ucd )
	{
		_name = name;

		// Any data type other than double, boolean or char is stored as char. A null dataType
		// throws NullPointerException because equals is called on it.
		if ( ( dataType.equals( DATATYPE_BOOLEAN ) ) ||
		        ( dataType.equals( DATATYPE_CHAR ) ) ||
		        ( dataType.equals( DATATYPE_DOUBLE ) ) )
		{
			_dataType = dataType;
		}
		else
		{
			_dataType = DATATYPE_CHAR;
		}
		_unit = unit;
		_ucd = ucd;
	}


	/**
	 * Constructor ColumnMetaData
	 *
	 */
	public ColumnMetaData( )
	{
		// This form leaves every field null, including the data type, which the other constructor
		// never does.
		_name = null;
		_dataType = null;
		_unit = null;
		_ucd = null;
	}


	/**
	 * Method getName
	 *
	 */
	public String getName( )
	{
		return _name;
	}

	/**
	 * Method setName
	 *
	 * @param name
	 *
	 */
	public void setName( String name )
	{
		_name = name;
	}

	/**
	 * Method getDataType
	 *
	 */
	public String getDataType( )
	{
		return _dataType;
	}

	/**
	 * Method setDataType
	 *
	 * @param dataType
	 *
	 */
	public void setDataType( String dataType )
	{
		// Same rule as the constructor: unknown types fall back to char.
		if ( ( dataType.equals( DATATYPE_BOOLEAN ) ) ||
		        ( dataType.equals( DATATYPE_CHAR ) ) ||
		        ( dataType.equals( DATATYPE_DOUBLE ) ) )
		{
			_dataType = dataType;
		}
		else
		{
			_dataType = DATATYPE_CHAR;
		}
	}

	/**
	 * Method getUnit
	 *
	 */
	public String getUnit( )
	{
		return _unit;
	}

	/**
	 * Method setUnit
	 *
	 * @param unit
	 *
	 */
	public void setUnit( String unit )
	{
		_unit = unit;
	}

	/**
	 * Method getUCD
	 *
	 */
	public String getUCD( )
	{
		return _ucd;
	}

	/**
	 * Method setUCD
	 *
	 * @param ucd
	 *
	 */
	public void setUCD( String ucd )
	{
		_ucd = ucd;
	}
}

package com.tormeren.votable;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.StringTokenizer;

import voi.vowrite.VOTableField;

/**
 * Represents a column of data.
 */

public abstract class Column implements Serializable{
	
	
	/**
	 * min value in this column
	 */
	protected double _minValue = Double.MAX_VALUE;
	
	/**
	 * max value in this column
	 */
	protected double  _maxValue = -Double.MAX_VALUE;
		
	
	/**
	 * Name of this column
	 */
	protected String _name;
	
	/**
	 * Expression is used to create user column defined using expressions
	 */
	protected String _expr;
	
	/** The datatype of this column */
	protected String _datatype;
	
	/**
	 * This is the integer code from setDatatype. It is 0 for a null or empty type, 1 for any
	 * unlisted type, and 2 (unsignedByte) up to 7 (double) for the listed ones.
	 */
	protected int _idatatype;
	
	/** The unit of this column */
	protected String _unit;
	
	/**
	 * RA_DEC_Converter.isRA and isDEC match this value to choose sexagesimal output.
	 */
	protected String _ucd;
	
	
	
	/**
	 * Contains all the properties of the VOTable which can not be
	 * added as columns in plotdata and need to be written back to the VOTable
	 */
	protected VOTableField _voField = null;
	
	protected boolean _isUserCreated = false;	// true if user created a column expression
	
	/**
	 * The object which contains the data for this column
	 */
	protected	Object		_data;
	
	/**
	 * this is a boolean value indicating whether we can show error bars or not.
	 */
	protected boolean _showErrorBar = false;
	
	/**
	 * this is the index of the column, which is to be used as upper error bar.
	 */
	protected int _upperYErrorBarColumnIndex = -1;	//if its -ve, it means it is not set.
	
	/**
	 * this is the index of the column, which is to be used as lower error bar.
	 */
	protected int _lowerYErrorBarColumnIndex = -1;	//if its -ve, it means it is not set.
	
	
	/**
	 * initial capacity, to which the column is initialized.
	 */
	protected int _initialCapacity = 10;
	
	
	/**
	 * this is used to add the initial capacity and thereafter ensureCapacity where 
	 * size is corresponding to no of rows filled and the initial capacity is the 
	 * no of rows it can hold.
	 */
	protected int _size = 0;
	
	//datatypes
	/** Datatype of double */
	public static final String DATATYPE_DOUBLE		= "double";
	
	/** Datatype of boolean */
	public static final String DATATYPE_BOOLEAN		= "boolean";

	/** Datatype of char */
	public static final String DATATYPE_CHAR		= "char";
	
	
	//units of plot data
	/** Units of columns are degrees */
	public static final String UNIT_DEGREES		= "deg";
	
	/** Units of columns are hours, minutes, and seconds. */
	public static final String UNIT_HMS		= "&quot;h:m:s&quot;";
	
	/** Units of columns are degrees, minutes and seconds. */
	public static final String UNIT_DMS		= "&quot;d:m:s&quot;";
		
	/**
	 * These attributes are kept as the raw strings given.
	 */
	private String _ID;
	private String _precision;
	private String _width;
	private String _ref;
	private String _type;
	private String _arraySize;

public void remove(int index)
{
       Object newArray;
        newArray = createNewArray(Array.getLength(_data)-1);
        if (index>=0 && index< Array.getLength(_data))
        {
        	// Elements after index shift down by one. With length 5 and index 2, slots 0-1 are
        	// kept and slots 3-4 move to 2-3.
        	System.arraycopy(_data,0,newArray,0,index);
        	System.arraycopy(_data,index+1,newArray,index,Array.getLength(_data)-index-1);
        }
  
        // The shortened result is copied once more into a fresh array of the same length.
        _data = createNewArray(Array.getLength(newArray));
        System.arraycopy(newArray,0,_data, 0, Array.getLength(newArray));
}	


 /**
  * Until a value moves them, max is -Double.MAX_VALUE and min is Double.MAX_VALUE, so min greater
  * than max means nothing was recorded.
  */
 public double getMaxColumnValue(){
	 
	 return _maxValue;
 }
 public double getMinColumnValue(){
	 
	 return _minValue;
 }
	/**
	 * create the data object for the column.
	 * @param size the size of the data object
	 */
	public void createInstance(int size) {
		// This replaces any existing data and leaves _size as it is.
		_data = createNewArray(size);
	}

	/**
	 * create a new array for the data object
	 * @param size the size of the array to be created
	 */
	protected abstract Object createNewArray(int size);

	/**
	 * sets the index for the column which is to be used as upper error bar.
	 * @param index the index of the column
	 */
	public void setUpperYErrorBarColumnIndex(int index){
		_upperYErrorBarColumnIndex = index;
	}

	/**
	 * returns the index for the column which is to be used as upper error bar.
	 */
	public int getUpperYErrorBarColumnIndex(){
		return _upperYErrorBarColumnIndex;
	}
	/**
	 * sets the index for the column which is to be used as lower error bar.
	 * @param index the index of the column
	 */
	public void setLowerYErrorBarColumnIndex(int index){
		_lowerYErrorBarColumnIndex = index;
	}

	/** 
	 * Returns the index for the column which is to be used as lower error bar.
	 */
	public int getLowerYErrorBarColumnIndex(){
		return _lowerYErrorBarColumnIndex;
	}

	/** Default constructor */
	public Column(){
		// The name starts empty, not null.
		_name = new String();
		
	}

	
	/** Sets the column name */
	public void setName(String csColumnName) {
		_name = csColumnName;
	}

	/** gets the column name */
	public String getName() {
		return _name;
	}

	/** sets the VOTable field object for this column */
	public void setVOField(VOTableField voField)
	{
		_voField = voField;
	}

	/** gets the VOTable field object for this column */
	public VOTableField getVOField()
	{
		return _voField;
	}

	/** Sets the datatype for the column */
	public void setDatatype(String csColumnDatatype) {
		this._datatype = csColumnDatatype;
		// The integer code is set only through here, so it stays in step with _datatype.
		setDatatypeIntegerFormat(this._datatype);
	}

	/** Gets the datatype for the column */
	public String getDatatype() {
		return this._datatype;
	}

	/** Gets the integer datatype code for the column */
	public int getDatatypeIntegerFormat() {
		return this._idatatype;
	}

	/** Sets the int datatype for the column from datatype string */
	private void setDatatypeIntegerFormat(String csColumnDatatype) {
		if((csColumnDatatype!=null)&&(csColumnDatatype.length()>0)){
			// Matching is exact and case-sensitive, so "Double" gets code 1, the string code.
			if(csColumnDatatype.equals("unsignedByte"))
				_idatatype = 2;
			else if(csColumnDatatype.equals("short"))
				_idatatype = 3;
			else if(csColumnDatatype.equals("int"))
				_idatatype = 4;
			else if(csColumnDatatype.equals("long"))
				_idatatype = 5;
			else if(csColumnDatatype.equals("float"))
				_idatatype = 6;
			else if(csColumnDatatype.equals("double"))
				_idatatype = 7;
			else
				_idatatype = 1;	// any other datatype is treated as string
		}else{
			_idatatype = 0;	// unknown
		}
	}

	
	/**
	 * This returns the array length, which after ensureCapacity can exceed the filled count held
	 * in _size.
	 */
	public int getNumOfRows(){
		return Array.getLength(_data);
	}
	
	public void setExpression(String expr){
		_expr = expr;
	}
	
	public String getExpression(){
		return _expr;
	}
	
	/** Sets the unit for the column */
	public void setUnit(String csColumnUnit) {
		this._unit = csColumnUnit;
	}

	/** Gets the unit for the column */
	public String getUnit() {
		return this._unit;
	}
	
	/** Sets the ucd for the column */
	public void setUCD(String csColumnUCD) {
		this._ucd = csColumnUCD;
	}

	/** Gets the ucd for the column */
	public String getUCD() {
		return this._ucd;
	}
	
	/** To set if this column is created by user or not*/
	public void setUserCreated(boolean flag){
		_isUserCreated = flag;
	}
	
	/** check if this column is created by user or not */
	public boolean isUserCreated(){
		return _isUserCreated;
	}
	
	/**
	 * Capacity grows to 1.5 times plus one, or straight to desiredCapacity if that is larger.
	 * Capacity 10 grows to 16, or to 40 when 40 is asked for. Only the first _size entries are
	 * copied, so _size must be current and createInstance must have run.
	 */
	protected void ensureCapacity(int desiredCapacity) {
		int nCurrentCapacity = Array.getLength(_data);
		if (desiredCapacity > nCurrentCapacity) {
			Object oldArray = _data;
			int newCapacity = nCurrentCapacity * 3 / 2 + 1;
			if (newCapacity < desiredCapacity) {
				newCapacity = desiredCapacity;
			}
			_data = createNewArray(newCapacity);
			System.arraycopy(oldArray, 0, _data, 0, _size);
		}
	}
	
	/**
	 * sets the ID of the column
	 * @param ID
	 */
	public void setID( String ID) {
		this._ID = ID;
	}

	/**
	 * returns the ID  of the column/field
	 */
	public String getID() {
		return this._ID;
	}
	/**
	 * sets the maximum precision required for the column
	 * @param precision
	 */
	public void setPrecision( String precision) {
		this._precision = precision;
	}

	/**
	 * returns the precision of the column
	 */
	public String getPrecision() {
		return this._precision;
	}
	
	
	/**
	 * This attribute specifies the default display width of this Field
	 * as a rough guideline for the number 
	 * of letters that will be used to display the value
	 * of this field. If it is absent the application is expected to supply some 
	 * default display width value.
	 * If the width is greater than that needed to display  the data, the data  is displayed
	 * right justified within the column width.
	 * @param width
	 */
	public void setWidth( String width) {
		this._width = width;
	}

	/**
	 * returns the width 
	 */
	public String getWidth() {
		return this._width;
	}
	
	/**
	 * The ref attribute allows one to reference another FIELD's 
	 * ID in this TABLE intact or as a template that can be instantiated 
	 * during parsing over multiple rows.
	 * If present, it indicates that the referenced Field is to serve as a template or archetype
	 * from which the attributes of the current Field are to be copied prior to application 
	 * of any locally supplied overrides (attributes present in the current Field).
	 * @param ref
	 */
	public void setRef( String ref) {
		this._ref = ref;
	}

	/**
	 * returns the ref of the column/field
	 */
	public String getRef() {
		return this._ref;
	}
	
	/**
	 * This attribute gives the list of entities to which the value of this field 
	 * applies
	 * @param type
	 */
	public void setType( String type) {
		this._type = type;
	}

	/**
	 * returns the types of objects to which the value of this field applies
	 */
	public String getType() {
		return this._type;
	}
	
	
	/**
	 * Multidimensional array , covers cases of the VOTABLE files where the columns are not simple values,
	 * but rather are matrices or variable length character strings (vectors).
	 * @param arraySize
	 */
	public void setArraySize(String arraySize) {
		this._arraySize = arraySize;
	}

	/**
	 * returns the array size of the column/field
	 */
	public String getArraySize() {
		return this._arraySize;
	}
	
	
	public static final String VOPLOT_FILTER = "__VOPLOT_FILTER";
	
	/**
	 * Null, blank, "1" and "1*" count as simple. Otherwise the text is split on parentheses. "(1)"
	 * leaves "1" and is simple, and "10*(1)" leaves two tokens and is not. "5" or "10*()" leave
	 * one token other than 1 and are not.
	 */
	public static boolean isSimpleValue(String arraySize){
		if(null == arraySize || arraySize.trim().equals("")  || arraySize.trim().equals("1") || arraySize.trim().equals("1*")){
			return true; //if arraySize is blank or it is 1, then it is a simple value	
		}
		
		StringTokenizer tokenizer = new StringTokenizer(arraySize , "()"); //string dimension is expressed within parentheses i.e character arrays, i.e 10*()
		//So, splitting on the basis of parentheses and then checking the other tokens for 1.
		if(tokenizer.countTokens() > 1){ //if more than 1 tokens are there, then it is definetely other dimension than one
			return false;
		}
		String token = null;
		while(tokenizer.hasMoreTokens()){
			token = tokenizer.nextToken();
		}
		if(token.trim().equals("1") || token.trim().equals("")){ //checking the content of parentheses
			return true;
		}
		
		return false;
		
    }
   
}

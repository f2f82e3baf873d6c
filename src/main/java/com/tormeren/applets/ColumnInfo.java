package com.tormeren.applets;

/**
  *
  * This class contains the name of the column, data type i.e. string, double
  * or boolean, the Unit in which quantity is measured and a UCD value which
  * indicates that the quantity represents value for RA or DEC.
  *
  * @see    PlotVOApplet
  */
  
public class ColumnInfo 
{
  
  /**
   * Several fields here may hold null: the empty constructor sets all four to null, and the
   * setters accept null.
   */
  private String _name;                 // Name of the column

  private String _dataType;             // Data Type of the column.
 
  private String _unit;                 // Unit in which the quantity is measured.
  
  private String _ucd;                  // UCD that indicates something is RA or DEC.
  
  static public final String DATATYPE_DOUBLE = "double";
  
  static public final String DATATYPE_BOOLEAN = "boolean";
  
  static public final String DATATYPE_CHAR = "char";

  /**
   * Constructor for ColumnInfo.
   * @param name Name of the column.
   * @param dataType Data type of the data in the column.
   * @param unit Unit in which the quantity in the column is measured.
   * @param ucd UCD that indicates, whether the quantity is RA or DEC.
   */  
  
  public ColumnInfo( String name, String dataType, String unit, String ucd) {
    
    _name = name;
    
    if ( dataType.equals(DATATYPE_BOOLEAN) ||
		 dataType.equals(DATATYPE_CHAR) ||
		 dataType.equals(DATATYPE_DOUBLE) ) {
      
      _dataType = dataType;
    }                                             // end-if
    else {
      
      _dataType = DATATYPE_CHAR;
    }                                             // end-else
    
    _unit = unit;
    
    _ucd = ucd;
    
  }                // end-ColumnInfo()

  /**
   * Empty constructor.
   */  
  
  public ColumnInfo (){
    
    _name = null;
    
    _dataType = null;
    
    _unit = null;
    
    _ucd = null;
    
  }                // end-ColumnInfo()
  
  /**
   * Returns _name. 
   * @return _name of the column. 
   */
  
  public String getName() {
    
    return _name;
  }                // end-getName()
  
  /**
   * Sets name of the column
   * @param name of the column. 
   */
  
  public void setName(String name) {
    
    _name = name;
  }                // end-setName()
  
  /**
   * Returns data type of the data in the column
   * @return data type of the column. 
   */
  
  public String getDataType() {
    
    return _dataType;
  }                // end-getDataType()
  
  /**
   * Sets data type of the column.
   * @param dataType  of the column. 
   */
  
  public void setDataType(String dataType) {
    
    if ( dataType.equals(DATATYPE_BOOLEAN) ||
		 dataType.equals(DATATYPE_CHAR) ||
		 dataType.equals(DATATYPE_DOUBLE) ) {
      
      _dataType = dataType;
    }                                             // end-if
    else {
      
      _dataType = DATATYPE_CHAR;
    }                                             // end-else
  }                // end-setDataType()
  
  /**
   * Returns unit in which quantity is measured.
   * @return unit of the column quantity. 
   */
  
  public String getUnit() {
    
    return _unit;
  }                // end-getUnit()
  
  /**
   * Sets unit of the column.
   * @param unit  of the column. 
   */
  
  public void setUnit(String unit) {
    
    _unit = unit;
  }                // end-setUnit()
  
  public String getUCD() {
    
    return _ucd;
  }                // end-getUCD()
  
  public void setUCD(String ucd) {
    
    _ucd = ucd;
  }                // end-setUCD()
}                // End of ColumnInfo class

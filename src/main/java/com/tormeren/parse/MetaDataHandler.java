package com.tormeren.parse;

import com.tormeren.votable.VOTable;
import com.tormeren.votable.VOTableResource;
import com.tormeren.votable.VOTableTable;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import voi.vowrite.VOTableCoosys;
import voi.vowrite.VOTableDefinitions;
import voi.vowrite.VOTableField;
import voi.vowrite.VOTableInfo;
import voi.vowrite.VOTableLink;
import voi.vowrite.VOTableParam;
import voi.vowrite.VOTableValues;

/**
 * Class to keep all references about Resource, Tables and fields for a file. 
 * When encounter a table tag, new table object would be created and added
 * to the current resource
 *
 */
public class MetaDataHandler extends DefaultHandler  {

	//Instance of the Votable file
	VOTable _votable = null;
	/**
	 * Reset to 0 at each DATA start and raised by one per TR, so it holds the current table's row
	 * count when DATA ends.
	 */
	private int _rowIndex;
	/**
	 * Set to -1 at each TABLE start. Nothing else in this handler changes it.
	 */
	private int _columnCount;
	/**
	 * Index of the current resource. It is -1 before the first RESOURCE, so the first resource is
	 * 0, and every VOTABLE start resets it.
	 */
	private int _resourceNumber;
	/**
	 * Index of the current table within its resource. It is -1 until the first TABLE and is reset
	 * at every RESOURCE.
	 */
	private int _tableNumber;
	/**
	 * Text gathered since the last start tag. It is null while no characters have arrived, and the
	 * DESCRIPTION end tag reads it.
	 */
	private String _currentData;
	/**
	 * Stack of open owner objects; the last element is the one new children attach to. Only
	 * VOTABLE, RESOURCE, TABLE, PARAM, FIELD and VALUES are pushed, and endElement pops exactly
	 * those tags, so the two lists must change together.
	 */
	private ArrayList _tagHierarchy;
	/**
	 * Starts true and only ever turns false, once a start tag, end tag or block of characters
	 * fails.
	 */
	private boolean _parsingSuccessFull;
	
	/**
	 * Constructor
	 */
	public MetaDataHandler() {
		_resourceNumber=-1;
		_tableNumber=-1;
		_tagHierarchy = new ArrayList();
		_parsingSuccessFull=true;
		
	}

	/**
	 * Called when SAXParser reaches start tag
	 * @param nameSpace name Space of the start tag
	 * @param localName local name
	 * @param qName Tag name
	 * @param attributes Tag attributes
	 */
	public void startElement(String nameSpace,String localName,String qName,Attributes attributes) throws SAXException {
		// Text is cleared at every start tag, so a DESCRIPTION sees only the characters after its
		// own start tag.
		try {
			//reset current data
			_currentData=null;

			if(qName.equals("VOTABLE")){
				startVOTableElement(attributes);
			}
			else if(qName.equals("RESOURCE")){
				startResourceElement(attributes);				
			}
			else if(qName.equals("GROUP")){
				//Ignored
			}
			else if(qName.equals("TABLE")){
				startTableElement(attributes);
			}
			else if(qName.equals("PARAM")){
				// GROUP is never pushed, so a PARAM inside a GROUP attaches to the owner around
				// that GROUP.
				startParamElement(attributes);
			}
			else if(qName.equals("FIELD")){
				startFieldElement(attributes);
			}
			else if(qName.equals("VALUES")){
				startValuesElement(attributes);
			}
			else if(qName.equals("MIN")){
				//Ignored
			}
			else if(qName.equals("MAX")){
				//Ignored
			}
			else if(qName.equals("OPTION")){
				//Ignored
			}
			else if(qName.equals("DATA")){
				// DATA is not pushed, so at its end tag the TABLE is still on top of the stack.
				startDataElement(attributes);
			}
			else if(qName.equals("TABLEDATA")){
				//Ignored
			}
			else if(qName.equals("TR")){
				startTrElement();
			}
			else if(qName.equals("COOSYS")){
				startCoosysElement(attributes);
			}
			else if(qName.equals("DESCRIPTION")){
				/** 
				 * Do nothing; DESCRIPTION element's value would be stored when SAXHandler
				 * encounters characters
				 */
			}
			else if(qName.equals("INFO")){
				startInfoElement(attributes);
				
			}
			else if(qName.equals("LINK")){
				startLinkElement(attributes);
			}
		}
		catch(Exception e){
			// Only the message is carried into the SAXException; the original exception is not
			// chained.
			_parsingSuccessFull=false;
			throw new SAXException(e.getMessage());
		}
	}
	
	/**
	 * Attributes are not read. The field is pushed so the FIELD end tag has an entry to pop and
	 * nested VALUES, LINK and DESCRIPTION find it on top.
	 */
	private void startFieldElement(Attributes attributes){
		_tagHierarchy.add(new VOTableField());
	}
	
	/**
	 * This method takes appropriate action on start of votable element
	 * It creates a new VOTable object and sets its ID and version
	 * @param attributes Attributes of VOTable tag 
	 */
	public void startVOTableElement(Attributes attributes) throws Exception {
		try {
			// A new VOTABLE restarts resource numbering and replaces any earlier table object, but
			// the stack is not cleared.
			_resourceNumber=-1;
			_votable = new VOTable();
			for (int i = 0; i < attributes.getLength(); i++) {
				if (attributes.getQName(i).equals("ID")) {
					_votable.setID(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("version")) {
					_votable.setVersion(attributes.getValue(i));
				}
			}
			// Pushed last so nested RESOURCE, INFO, PARAM and COOSYS see the votable on top.
			_tagHierarchy.add(_votable);
		}
		catch(Exception e){
			throw new Exception("Hanlding VOTable Tag"+ "failed\n" + e.getMessage());
		}
	}
	/**
	 * This method takes appropriate action on start of resource element
	 * It creates a resource from the tag attributes and adds it
	 * to the votable 
	 * @param attributes Attributes of tag 
	 */
	public void startResourceElement(Attributes attributes) throws Exception {
		try {
			// Needs an enclosing VOTABLE. While _votable is still null the add below throws, and
			// the parse is reported as failed.
			VOTableResource resource = new VOTableResource();
			//Loop through each attribute
			for (int i = 0; i < attributes.getLength(); i++) {
				//Check if attributes name is ID
				if (attributes.getQName(i).equals("ID")) {
					resource.setId(attributes.getValue(i));
				}
				else if (attributes.getQName(i).equals("name")) {
					resource.setName(attributes.getValue(i));
				}
				else if (attributes.getQName(i).equals("type")) {
					resource.setType(attributes.getValue(i));
				}
			}
			//Add this resource object to votable object
			_votable.addVOTableResource(resource);
			_tableNumber=-1;
			// The counters move only after the add succeeds, so a failed RESOURCE leaves them
			// unchanged.
			_resourceNumber++;
			_tagHierarchy.add(resource);
		}
		catch(Exception e){
			throw new Exception("Handling resource tag"+ "failed \n" + e.getMessage());
		}
	}
	/**
	 * This method takes appropriate action on start of table element
	 * It creates a table from the tag attributes and adds it
	 * to the current resource 
	 * @param attributes Attributes of TABLE tag 
	 */
	public void startTableElement(Attributes attributes) throws Exception {
		try {
			// TABLE must sit directly inside RESOURCE. The cast of the stack top fails for any
			// other owner, and an empty stack makes get(-1) throw.
			VOTableTable table = new VOTableTable();
			//Loop through each attribute
			for (int i = 0; i < attributes.getLength(); i++) {
				//Check if attributes name is ID
				if (attributes.getQName(i).equals("ID")) {
					table.setId(attributes.getValue(i));
				}
				else if (attributes.getQName(i).equals("name")) {
					table.setName(attributes.getValue(i));
				}
				else if (attributes.getQName(i).equals("ref")) {
					table.setRef(attributes.getValue(i));
				}
			}
			//Add table into table list of current resource
			((VOTableResource)_tagHierarchy.get(_tagHierarchy.size()-1)).addVOTableTable(table);
			_columnCount=-1;
			_tableNumber++;
			_tagHierarchy.add(table);
		}
		catch(Exception e){
			throw new Exception("handling table element failed\n" + e.getMessage());
		}
	}
	/**
	 * This method takes appropriate action on start of param element
	 * It creates a param from the tag attributes and adds it
	 * to the current element 
	 * @param attributes Attributes of PARAM tag 
	 */
	public void startParamElement(Attributes attributes) throws Exception {
		try {
			VOTableParam param = new VOTableParam();
			//Loop through each attribute
			for (int i = 0; i < attributes.getLength(); i++) {
				//Check if attributes name is ID
				if (attributes.getQName(i).equals("ID")) {
					param.setId(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("arraysize")) {
					param.setArraySize(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("unit")) {
					param.setUnit(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("precision")) {
					param.setPrecision(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("width")) {
					param.setWidth(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("ref")) {
					param.setRef(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("name")) {
					param.setName(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("ucd")) {
					param.setUcd(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("value")) {
					param.setValue(attributes.getValue(i));
				}
			}
			// With an empty stack get(-1) throws, so a PARAM outside VOTABLE fails the parse.
			Object obj = _tagHierarchy.get(_tagHierarchy.size()-1); 
			if( obj instanceof VOTable){
				// Top-level PARAMs go into a definitions block that is created on first use and
				// shared with later top-level PARAM and COOSYS.
				if(_votable.getDefinitions()==null) {
					_votable.setDefinitions(new VOTableDefinitions());
				}
				_votable.getDefinitions().addParam(param);
			}
			else if( obj instanceof VOTableResource){
				((VOTableResource)obj).addParam(param);		
			}
			else if( obj instanceof VOTableTable){
				((VOTableTable)obj).addParam(param);
			}
			else if( obj instanceof VOTableDefinitions){
				((VOTableDefinitions)obj).addParam(param);
			}
			// Pushed even when no owner branch matched (for example under FIELD or VALUES), so the
			// PARAM end tag always pops its own entry.
			_tagHierarchy.add(param);
		}
		catch(Exception e){
			throw new Exception("Handling param tag"+ "failed \n" + e.getMessage());
		}
	}
	/**
	 * This method takes appropriate action on start of values element
	 * It creates a values object from the tag attributes and attaches it
	 * to the current field or param 
	 * @param attributes Attributes of VALUES tag 
	 */
	public void startValuesElement(Attributes attributes) throws Exception {
		try {
			VOTableValues values = new VOTableValues();
			//Loop through each attribute
			for (int i = 0; i < attributes.getLength(); i++) {
				//Check if attributes name is null
				if (attributes.getQName(i).equals("null")) {
					values.setNull(attributes.getValue(i));
				}
			}
			Object obj = _tagHierarchy.get(_tagHierarchy.size()-1);
			// A field takes values through addValues, a param through setValues. Under any other
			// owner the values are not attached.
			if( obj instanceof VOTableField){
				((VOTableField)obj).addValues(values);		
			}
			else if( obj instanceof VOTableParam){
				((VOTableParam)obj).setValues(values);
			}
			// Pushed whatever the owner, so the VALUES end tag pops this entry.
			_tagHierarchy.add(values);
		}
		catch(Exception e){
			throw new Exception("Handling values tag"+ "failed \n" + e.getMessage());
		}
	}
	
	/**
	 * This method takes appropriate action on start of Data element
	 * It resets the row counter to 0 
	 * @param attributes Attributes of Data tag 
	 */
	public void startDataElement(Attributes attributes) throws Exception {
		_rowIndex =0;
	}

	/**
	 * This method takes appropriate action on start of Tr element
	 * It increments the row counter
	 */
	public void startTrElement() {
		// Counts every TR after the last DATA start. For example, three TR rows give setRows(3) at
		// the DATA end tag.
		_rowIndex++;
	}
	
	/**
	 * This method takes appropriate action on start of link element
	 * It creates a link from the tag attributes and adds it
	 * to the current Resource, table, param or field 
	 * @param attributes Attributes of link tag 
	 */
	public void startLinkElement(Attributes attributes) throws Exception{
		try {
			VOTableLink link = new VOTableLink();
			//Loop through each attribute
			for (int i = 0; i < attributes.getLength(); i++) {
				//Check if attributes name is ID
				if (attributes.getQName(i).equals("ID")) {
					link.setId(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("content-role")) {
					link.setContentRole(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("content-type")) {
					link.setContentType(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("title")) {
					link.setTitle(attributes.getValue(i));
				}
				
				if (attributes.getQName(i).equals("value")) {
					link.setValue(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("href")) {
					link.setHref(attributes.getValue(i));
				}
				
				if (attributes.getQName(i).equals("gref")) {
					link.setGref(attributes.getValue(i));
				}
				
				if (attributes.getQName(i).equals("action")) {
					link.setAction(attributes.getValue(i));
				}
			}
			//If current hierarchy is resource then add link to resource info
			Object obj = _tagHierarchy.get(_tagHierarchy.size()-1);
			// LINK is not pushed and has no end handling. A link under VOTABLE or VALUES is not
			// attached.
			if( obj instanceof VOTableResource){
				((VOTableResource)obj).addLink(link);
			}
			//If current hierarchy is table then add link to tables info
			else if( obj instanceof VOTableTable){
				((VOTableTable)obj).addLink(link);
			}
			else if( obj instanceof VOTableParam){
				((VOTableParam)obj).addLink(link);
			}
			else if( obj instanceof VOTableField){
				((VOTableField)obj).addLink(link);
			}
		}
		catch(Exception e){
			throw new Exception("Handling link tag"+ "failed \n" + e.getMessage());
		}
	}

	/**
	 * This method takes appropriate action on start of coosys element
	 * It creates a coosys from the tag attributes and adds it
	 * to the current votable definitions, resource or definitions 
	 * @param attributes Attributes of coosys tag 
	 */
	public void startCoosysElement(Attributes attributes) throws Exception {
		try {
			VOTableCoosys coosys = new VOTableCoosys();
			//Loop through each attribute
			for (int i = 0; i < attributes.getLength(); i++) {
				//Check if attributes name is ID
				if (attributes.getQName(i).equals("ID")) {
					coosys.setID(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("epoch")) {
					coosys.setEpoch(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("system")) {
					// The system is stored upper-cased, so "fk5" is kept as "FK5".
					coosys.setSystem(attributes.getValue(i).toUpperCase());
				}
				if (attributes.getQName(i).equals("equinox")) {
					coosys.setEquinox(attributes.getValue(i));
				}
			}
			//If current hierarchy is resource then add coosys to resource info
			Object obj = _tagHierarchy.get(_tagHierarchy.size()-1);
			// A COOSYS directly under VOTABLE uses the same lazily created definitions block as
			// top-level PARAMs.
			if( obj instanceof VOTable){
				if(_votable.getDefinitions()==null) {
					_votable.setDefinitions(new VOTableDefinitions());
				}
				_votable.getDefinitions().addCoosys(coosys);
			}
			else if( obj instanceof VOTableResource){
				((VOTableResource)obj).addCoosys(coosys);
			}
			else if( obj instanceof VOTableDefinitions){
				((VOTableDefinitions)obj).addCoosys(coosys);
			}
		}
		catch(Exception e){
			throw new Exception("Handling coosys tag"+ "failed \n" + e.getMessage());
		}
	}
		

	/**
	 * This method takes appropriate action on start of info element
	 * It creates an info from the tag attributes and adds it
	 * to the current votable or resource 
	 * @param attributes Attributes of info tag 
	 */
	public void startInfoElement(Attributes attributes) throws Exception {
		try {
			VOTableInfo info = new VOTableInfo();
			//Loop through each attribute
			for (int i = 0; i < attributes.getLength(); i++) {
				//Check if attributes name is ID
				if (attributes.getQName(i).equals("ID")) {
					info.setID(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("value")) {
					info.setValue(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("name")) {
					info.setName(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("content")) {
					info.setContent(attributes.getValue(i));
				}
			}
			//If current hierarchy is votable or resource then add info to it
			Object obj = _tagHierarchy.get(_tagHierarchy.size()-1);
			// INFO is kept only under VOTABLE or RESOURCE. Under any other owner it is not
			// attached.
			if( obj instanceof VOTable){
				((VOTable)obj).addInfo(info);
			}
			else if( obj instanceof VOTableResource){
				((VOTableResource)obj).addInfo(info);
			}
		}
		catch(Exception e){
			throw new Exception("Handling info tag"+ "failed \n" + e.getMessage());
		}
	}
	
	
	
	/**
	 * Called when characters are encountered; collected characters
	 * are used as the value of a DESCRIPTION element
	 * @param ch contains characters encountered
	 */
	public void characters(char[] ch,int start,int length) throws OutOfMemoryError,SAXException {
		// SAX may split one text run over several calls, so the text is appended rather than
		// replaced.
		charactersHelper(ch,start,length);
	}
	
	/**
	 * Called when white spaces are encountered
	 */
	public void ignorableWhitespace(char[] ch,int start,int length) throws SAXException,OutOfMemoryError{
		// Whitespace goes into the same buffer, so it stays part of the description text.
		charactersHelper(ch,start,length);
	}
	
	/**
	 * Common logic to handle white space and character
	 * @param ch contains characters encountered
	 */
	private void charactersHelper(char[] ch,int start,int length) throws SAXException, OutOfMemoryError{
		try{
			if(ch==null){
				return;
			}
			// Copied out because the parser may reuse the array after this call returns.
			String sWorkingCopy = new String(ch,start,length);
			//append characters to the current data
			if(_currentData==null){
				_currentData = new String(sWorkingCopy);
			}
			else{
				_currentData = _currentData + new String(sWorkingCopy);
			}
		}
		catch(OutOfMemoryError ex){
			// Passed on unchanged, and the parse is not marked failed.
			throw(ex);
		}
		catch(Exception ex){
			_parsingSuccessFull=false;
			throw new SAXException("Failed to form character string. \n" + ex.getMessage());
		}
	}
	
	/**
	 * This is called when parser has encountered an end tag
	 * @param qName QName of end tag
	 */

	public void endElement(String uri,String localName,String qName) throws SAXException {
		try {
			//if current tag is votable, resource, table, param, field or values 
			//the hierarchy must be popped before going to next tag
			if(qName.equals("VOTABLE") || qName.equals("RESOURCE")|| qName.equals("TABLE"
					) || qName.equals("PARAM")|| qName.equals("FIELD")|| qName.equals("VALUES")) {
				// Pops the entry pushed by the matching start tag. An unbalanced document can make
				// remove(-1) throw.
				_tagHierarchy.remove(_tagHierarchy.size()-1);                                            
			}    
			// Neither DATA nor DESCRIPTION is popped, so after the check above the top is still
			// their owner.
			if(qName.equals("DATA")){
				endDataElement();
			}
			if(qName.equals("DESCRIPTION")){
				endDescriptionElement();
			}
		}
		catch(Exception e){
			_parsingSuccessFull=false;
			throw new SAXException(e);
		}
	}
	
	/**
	 * This method takes care of the data within description tag
	 * Before this method is called charactersHelper keeps storing all the characters
	 * encountered between two tags in _currentData. This method looks at 
	 * current element in the hierarchy and sets the description
	 */
	public void endDescriptionElement() throws Exception{
		try {
			//This would be null if description tag is empty
			if(_currentData==null) {
				// An empty DESCRIPTION stores "" on its owner.
				_currentData="";
			}
			// A description whose owner is VALUES or VOTABLE-level definitions is not stored.
			Object obj = _tagHierarchy.get(_tagHierarchy.size()-1);
			if( obj instanceof VOTable){
				_votable.setDescription(_currentData);
			}
			else if( obj instanceof VOTableResource){
				((VOTableResource)obj).setDescription(_currentData);
			}
			else if( obj instanceof VOTableTable){
				((VOTableTable)obj).setDescription(_currentData);
			}
			else if( obj instanceof VOTableParam){
				((VOTableParam)obj).setDescription(_currentData);
			}
			else if( obj instanceof VOTableField){
				((VOTableField)obj).setDescription(_currentData);
			}
			// Cleared so text after this end tag is not appended to the stored description.
			_currentData=null;
		}
		catch(Exception e) {
			throw new Exception("Handling end description failed \n" + e.getMessage());
		}
	}
	
	/**
	 * This is called when DATA tag is finished
	 * It stores the number of rows counted in the current table
	 */
	private void endDataElement() throws Exception {
		try {
			// The owner of DATA must be a TABLE. Any other top makes the cast fail and the parse
			// is reported as failed.
			Object obj = _tagHierarchy.get(_tagHierarchy.size()-1);
			((VOTableTable)obj).setRows(_rowIndex);
		}
		catch(Exception e) {
			throw new Exception("Handling end data failed \n" + e.getMessage());
		}
	}

	/**
	 * Check if SAX parsing was successful
	 * @return boolean indicating if parsing was successful
	 */
	public boolean isParsingSuccessful(){
		return _parsingSuccessFull;
	}//isParsingSuccessful
	
	/**
	 * Getter method to return metadata objects 
	 * @return MetaData object 
	 */
	public VOTable getVOTable(){
		return _votable;
	}
}

package com.tormeren.parse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 
 * Creates an XML reader to parse the given url or stream 
 * with a given handler
 * 
 */
public class SAXParser {

	/**
	 * Null until makeXMLReader runs. setHandler and parseData throw before then.
	 */
	private XMLReader _reader;
	
	/**
	 * constructor
	 *
	 */
	public SAXParser() {
	}

	/**
	* This is called to prepare for parsing
	* Note: This has to be called before parsing of files starts
	*/
	public void makeXMLReader() throws Exception{
		try{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Turns off DTD validation.
			spf.setValidating(false);
			javax.xml.parsers.SAXParser sp = spf.newSAXParser();
			//external entities resolve to empty content
			sp.getXMLReader().setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId)  {
					return new InputSource(new ByteArrayInputStream(new byte[0]));
				}  
			} );
			// getXMLReader returns the reader wrapped by sp, which is the same reader that
			// received the resolver above.
			_reader = sp.getXMLReader();  
		}
		catch(Exception ex){
			throw new Exception("Error while creating the XML reader\n"+ex.getMessage());
		}
	}
	
	/**
	 * Setter for the handler object
	 * @param handler handler object
	 */
	public void setHandler(ContentHandler handler){
		_reader.setContentHandler(handler);
	}
	
	/**
	 * This is where the parsing takes place
	 * @param sURLName URL Location of the VOTABLE file
	 */
	public void parseData(String sURLName) throws Exception, OutOfMemoryError{
		try{
			// The string is a system identifier (a URI) naming the document, not XML text.
			_reader.parse(new InputSource(sURLName));
		}
		catch(OutOfMemoryError ex){
			// Passed on as is instead of being wrapped like other failures.
			throw ex;
		}
		catch(Exception ex){
			throw new Exception("Error while parsing\n "+ex.getMessage());
		}
	}
	
	/**
	 * This is where the parsing takes place
	 * @param stream stream containing the VOTABLE data
	 */
	public void parseData(InputStream stream) throws Exception, OutOfMemoryError{
		try{
			_reader.parse(new InputSource(stream));
		}
		catch(OutOfMemoryError ex){
			throw ex;
		}
		catch(Exception ex){
			throw new Exception("Error while parsing\n "+ex.getMessage());
		}
	}
}

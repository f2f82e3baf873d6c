package com.tormeren.parse;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Class to handle the parsing of the various VOTable component contents 
 * using SAX parsers.
 */
public class SAXParser {
	
	private XMLReader _reader;
	
	/**
	 * This must be called before setHandler or parseData, which use the reader it creates.
	 */
	public void makeXMLReader() throws Exception {
		try {
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			// Validation is off, so DTD rules are not enforced and the referenced DTD is not
			// needed.
			saxParserFactory.setValidating(false);
			javax.xml.parsers.SAXParser saxParser = saxParserFactory.newSAXParser();
			
			/** 
			 * Resolve every external entity to empty input so that
			 * referenced DTDs are never loaded.
			 */
			saxParser.getXMLReader().setEntityResolver(new EntityResolver(){
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new ByteArrayInputStream(new byte[0]));
				}
			});
			_reader = saxParser.getXMLReader();
		} catch (Exception e) {
			throw new Exception("Error while creating the XML reader\n" + e.getMessage());
		}
	}

	public void setHandler(ContentHandler handler) {
		_reader.setContentHandler(handler);
	}
	
	public void parseData(String filename) throws Exception, OutOfMemoryError {
		try {
			// The string is passed as a system identifier, so the parser resolves it as a URI.
			_reader.parse(new InputSource(filename));
		} catch (OutOfMemoryError oom) {
			throw oom;
		} catch (Exception e) {
			throw new Exception("Error while parsing\n " + e.getMessage());
		}
	}

}

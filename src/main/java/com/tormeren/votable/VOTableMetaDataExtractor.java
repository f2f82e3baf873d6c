/*
 * Converts a parsed SAVOT VOTable tree into the matching voi.vowrite objects, copying metadata
 * only and no table rows. The constructor drives one pass: it calls extractVOTable, then
 * extractResource on the first resource, then extractTable on that resource's first table. Results
 * are held in three fields that are read back through the getters. Each set-level helper walks a
 * SAVOT set by index, skips null items and maps each item through a single-item helper. The static
 * extractLink is shared by resources, tables and params, and main parses a file and prints
 * selected values.
 */
package com.tormeren.votable;

import cds.savot.model.CoosysSet;
import cds.savot.model.InfoSet;
import cds.savot.model.LinkSet;
import cds.savot.model.ParamSet;
import cds.savot.model.SavotCoosys;
import cds.savot.model.SavotDefinitions;
import cds.savot.model.SavotInfo;
import cds.savot.model.SavotLink;
import cds.savot.model.SavotParam;
import cds.savot.model.SavotResource;
import cds.savot.model.SavotSet;
import cds.savot.model.SavotTable;
import cds.savot.model.SavotVOTable;
import cds.savot.pull.SavotPullEngine;
import cds.savot.pull.SavotPullParser;

import java.io.IOException;
import java.util.Vector;

import voi.vowrite.VOTable;
import voi.vowrite.VOTableCoosys;
import voi.vowrite.VOTableDefinitions;
import voi.vowrite.VOTableInfo;
import voi.vowrite.VOTableLink;
import voi.vowrite.VOTableParam;
import voi.vowrite.VOTableResource;
import voi.vowrite.VOTableTable;

/** 
Class to extract the VOTable, resource and table metadata of a parsed VOTable. 
**/

public class VOTableMetaDataExtractor {

	// Initialize default error messages
	private static final String[] _errorMsg =
		{ // English messages
			"",
			"Error: No resource in VOTable.",
			"Error: No table in VOTable." };

	/**
	 * Records why extraction stopped early: 1 when the VOTable has no resources, 2 when the first
	 * resource has no tables, and 0 otherwise; these values match indices into _errorMsg.
	 */
	private int _errorNum = 0;

	/**
	 * Each of these stays null until its extract method runs; for example, a VOTable without
	 * resources leaves both _votableResource and _votableTable null.
	 */
	private VOTable _votable = null;
	private VOTableResource _votableResource = null;
	private VOTableTable _votableTable = null;

	/** 
	Constructor. Just calls the below three extraction methods. 
	**/
	public VOTableMetaDataExtractor(SavotVOTable votable) {

		// Any exception thrown during extraction is printed and swallowed, so the object is still
		// built, keeping whatever fields were set before the failure.
		try{
		if (null == votable) {
			System.out.println("Error: VOTable element not found.");
		} else {
			// Document-level metadata is extracted before the resource count is checked, so
			// getVOTable is filled even when the VOTable has no resources.
			extractVOTable(votable);
			SavotSet sSet = votable.getResources();

			int nbItem = sSet.getItemCount();
			if (nbItem <= 0) {
				_errorNum = 1;
			} else {
				// Only the first resource is converted; any later resources are ignored.
				SavotResource _resource = (SavotResource) sSet.getItemAt(0);
				extractResource(_resource);

				sSet = _resource.getTables();
				nbItem = sSet.getItemCount();
				if (nbItem <= 0) {
					_errorNum = 2;
				} else {
					// Only the first table of that first resource is converted.
					SavotTable table = (SavotTable) sSet.getItemAt(0);
					extractTable(table);

				}

			} //end if() get Resources in VOTable

		}
		}catch(Exception e){e.printStackTrace();}
	}

	private void extractVOTable(SavotVOTable votable) {

		if (votable == null)
			return;
		// set votable
		_votable = new VOTable();

		// The description is always copied, while a DEFINITIONS element is only created when the
		// source has one.
		_votable.setDescription(votable.getDescription());
		SavotDefinitions savotDef =votable.getDefinitions();
		
		if (null != savotDef) {
			VOTableDefinitions definitions = new VOTableDefinitions();
			CoosysSet coosysSet = savotDef.getCoosys();
			if (coosysSet != null) {
				// COOSYS and PARAM entries inside DEFINITIONS go through the same helpers as the
				// resource-level ones.
				definitions.addAllCOOSYS(extractCOOSYS(coosysSet));
			}
			ParamSet paramSet = savotDef.getParams();
			if (paramSet != null) {
				definitions.addAllParam(extractParam(paramSet));
			}
			_votable.setDefinitions(definitions);
		}
		// Set Info
		InfoSet infoSet = votable.getInfos();
		if(infoSet!=null) {
			_votable.addAllInfo(extractInfo(infoSet));	
		}

	}

	private void extractResource(SavotResource resource) {

		if (resource == null)
			return;

		// Each call builds a fresh object, so a second call would replace the earlier result.
		_votableResource = new VOTableResource();

		_votableResource.setId(resource.getId());
		_votableResource.setName(resource.getName());
		_votableResource.setType(resource.getType());
		_votableResource.setDescription(resource.getDescription());

		// Set Info
		InfoSet infoSet = resource.getInfos();
		if(infoSet!=null) {
			_votableResource.addAllInfo(extractInfo(infoSet));	
		}
		
		CoosysSet coosysSet = resource.getCoosys();
		if(coosysSet!=null) {
			_votableResource.addAllCOOSYS(extractCOOSYS(coosysSet));	
		}
		
		ParamSet paramSet = resource.getParams();
		if(paramSet!=null) {
			_votableResource.addAllParam(extractParam(paramSet));
		}
		LinkSet linkSet = resource.getLinks();
		if(linkSet!=null) {
			_votableResource.addAllLink(extractLink(linkSet));
		}

	}

	private void extractTable(SavotTable table) {

		if (table == null)
			return;

		_votableTable = new VOTableTable();

		_votableTable.setId(table.getId());
		_votableTable.setName(table.getName());
		_votableTable.setRef(table.getRef());
		_votableTable.setDescription(table.getDescription());

		LinkSet linkSet = table.getLinks();
		if(linkSet!=null) {
			_votableTable.addAllLink(extractLink(linkSet));
		}
	}

	/**
	 * The vector is sized to the item count, but null items are skipped, so it can end up shorter.
	 * An empty set yields an empty vector, never null.
	 */
	private Vector extractCOOSYS(CoosysSet coosysSet) {
		Vector coosysVector=null;
		int nbItems=coosysSet.getItemCount();
		coosysVector=new Vector(nbItems);
		for (int i = 0; i < nbItems; i++) {
			SavotCoosys sCoosys=(SavotCoosys)coosysSet.getItemAt(i);
			if(sCoosys!=null) {
				coosysVector.addElement(getSingleCoosys(sCoosys));
			}	
		}
		return coosysVector;
	}
	
	/**
	 * Copies the ID, equinox, epoch and system attributes one to one.
	 */
	private VOTableCoosys getSingleCoosys(SavotCoosys coosys) {
		VOTableCoosys retCoosys=new VOTableCoosys();
		retCoosys.setID(coosys.getId());
		retCoosys.setEquinox(coosys.getEquinox());
		retCoosys.setEpoch(coosys.getEpoch());
		retCoosys.setSystem(coosys.getSystem());
		return retCoosys;
	}
	
	/** Extracts the Link details into a vector of VOTableLink Objects. **/
	public static Vector extractLink(LinkSet linkSet){
		Vector linkVector = null;
		int nbItems = linkSet.getItemCount();
		linkVector = new Vector(nbItems);
		for (int i = 0; i < nbItems; i++) {
			SavotLink sLink =(SavotLink)linkSet.getItemAt(i);
			if(sLink!=null){
				linkVector.addElement(getSingleLink(sLink));
			}
		}
		return linkVector;
	}
	
	/**
	 * Copies every link attribute, including the action and the content role and type.
	 */
	private static VOTableLink getSingleLink(SavotLink sLink){
		VOTableLink tLink=new VOTableLink();
		tLink.setAction(sLink.getAction());
		tLink.setContentRole(sLink.getContentRole());
		tLink.setContentType(sLink.getContentType());
		tLink.setGref(sLink.getGref());
		tLink.setHref(sLink.getHref());
		tLink.setId(sLink.getId());
		tLink.setTitle(sLink.getTitle());
		tLink.setValue(sLink.getValue());
		return tLink;
	}
	
	/**
	 * Follows the same pattern as extractCOOSYS: sized to the count, with null entries dropped.
	 */
	private Vector extractParam(ParamSet paramSet) {
		Vector paramVector=null;
		int nbItems=paramSet.getItemCount();
		paramVector=new Vector(nbItems);
		for (int i = 0; i < nbItems; i++) {
			SavotParam sParam=(SavotParam)paramSet.getItemAt(i);
			if(sParam!=null) {
				paramVector.addElement(getSingleParam(sParam));
			}
		}
		return paramVector;
	}
	
	private VOTableParam getSingleParam(SavotParam param){
		VOTableParam tParam=new VOTableParam();
		tParam.setArraySize(param.getArraySize());
		tParam.setDataType(param.getDataType());
		tParam.setDescription(param.getDescription());
		tParam.setId(param.getId());
		tParam.setName(param.getName());
		tParam.setPrecision(param.getPrecision());
		tParam.setRef(param.getRef());
		tParam.setUcd(param.getUcd());
		tParam.setUnit(param.getUnit());
		tParam.setValue(param.getValue());
		tParam.setWidth(param.getWidth());
		// Links nested inside a PARAM are carried over as well, through the shared static
		// extractLink.
		LinkSet linkSet = param.getLinks();
		if(linkSet!=null) {
			tParam.addAllLink(extractLink(linkSet));
		}
		return tParam;
	}
	
	/**
	 * Follows the same index walk over INFO items, keeping only the non-null ones.
	 */
	private Vector extractInfo(InfoSet infoSet) {
		Vector infoVector = null;
		int nbItems = infoSet.getItemCount();
		infoVector = new Vector(nbItems);
		for (int i = 0; i < nbItems; i++) {
			SavotInfo info = (SavotInfo) infoSet.getItemAt(i);
			if (info != null) {
				infoVector.addElement(getSingleInfo(info));
			}
		}
		return infoVector;
	}

	/**
	 * Only the ID, name and value of an INFO are copied.
	 */
	private VOTableInfo getSingleInfo(SavotInfo info) {
		VOTableInfo tInfo = new VOTableInfo();
		tInfo.setID(info.getId());
		tInfo.setName(info.getName());
		tInfo.setValue(info.getValue());
		return tInfo;
	}

	/**
	 * Returns null if the constructor received a null VOTable or threw before extractVOTable
	 * finished.
	 */
	public VOTable getVOTable() {return _votable;}

	/**
	 * Returns null when the VOTable had no resources.
	 */
	public VOTableResource getVOTableResource() {return _votableResource;	}

	/**
	 * Returns null when the first resource had no tables.
	 */
	public VOTableTable getVOTableTable() {return _votableTable;}

	public static void main(String []args) throws IOException{

		try{
			
			// The FULL engine mode parses the whole document into memory before the tree is handed
			// to the extractor.
			SavotPullParser sp = new SavotPullParser("c:\\vowrite\\Votable1.xml",SavotPullEngine.FULL);
			SavotVOTable votable = sp.getVOTable();
			
			VOTableMetaDataExtractor vout = new VOTableMetaDataExtractor(votable);
			System.out.println("Getting data... \n");
			printVOTable(vout.getVOTable());
			printVOTableResource(vout.getVOTableResource());
			printVOTableTable(vout.getVOTableTable());
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Requires the VOTable to have DEFINITIONS holding at least one COOSYS and at least one INFO,
	 * since index 0 is read directly.
	 */
	private static void printVOTable(VOTable vot){
		System.out.println("VOTable description:" + vot.getDescription());
		VOTableCoosys coo1 = vot.getDefinitions().getCOOSYS(0);
		System.out.println("votable Equinox:" + coo1.getEquinox());
		VOTableInfo info = vot.getInfo(0);
		System.out.println("votable Info name:" + info.getName());
	}
	
	/**
	 * Requires the resource to hold at least one INFO and one COOSYS, since index 0 of each is
	 * read.
	 */
	private static void printVOTableResource(VOTableResource vot){
		VOTableInfo info = vot.getInfo(0);
		System.out.println("Resource Info name:" + info.getName());
		VOTableCoosys coo = vot.getCOOSYS(0);
		System.out.println("resource Equinox:" + coo.getEquinox());
	}
	
	/**
	 * Prints only the table's ID, name and description.
	 */
	private static void printVOTableTable(VOTableTable vot){
		System.out.println("ID:" + vot.getId());
		System.out.println("Name:" + vot.getName());
		System.out.println("Description:" + vot.getDescription());
	}
}

/*
 * Copies metadata from the SAVOT parse model into the matching voi.vowrite objects. The public
 * extractVOTable, extractResource and extractTable methods are called by SAVOTParser for the top
 * level, each resource and each table. Private helpers turn each SAVOT set (coordinate systems,
 * params, infos) into a Vector of converted objects, and the public extractLink does the same for
 * links. Every element is built by a getSingle method that copies attributes one by one. Field
 * lists and row data are not handled here; SAVOTParser reads those itself.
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
import cds.savot.model.SavotTable;
import cds.savot.model.SavotVOTable;

import java.util.Vector;

import voi.vowrite.VOTableCoosys;
import voi.vowrite.VOTableDefinitions;
import voi.vowrite.VOTableInfo;
import voi.vowrite.VOTableLink;
import voi.vowrite.VOTableParam;

public class VOTableMetaDataExtractor {
	private static final String[] _errorMsg =
		new String[] {
			"",
			"Error: No resource in VOTable.",
			"Error: No table in VOTable." };
	private static int _errorNum = 0;


	/**
	 * A null source prints a message and returns, leaving votable unchanged. A definitions block
	 * is built only when the source has one; it holds its coordinate systems and params, each
	 * added only when that set is non-null. Infos are then appended to the VOTable.
	 */
	public static void extractVOTable(SavotVOTable svotable, VOTable votable) {
		if(svotable == null) {
			System.out.println("Error: VOTable element not found.");
			return;
		}

		votable.setDescription(svotable.getDescription());

		SavotDefinitions savDef = svotable.getDefinitions();
		if(savDef != null) {
			VOTableDefinitions voDef = new VOTableDefinitions();

			CoosysSet cooSet = savDef.getCoosys();
			if(cooSet != null)
				voDef.addAllCOOSYS( extractCOOSYS(cooSet) );

			ParamSet paramSet = savDef.getParams();
			if(paramSet != null)
				voDef.addAllParam( extractParam(paramSet) );

			votable.setDefinitions(voDef);
		}

		InfoSet infoSet = svotable.getInfos();
		if(infoSet != null)
			votable.addAllInfo( extractInfo(infoSet) );
	}

	/**
	 * Copies id, name, type and description, then appends infos, coordinate systems, params and
	 * links, each only when its set is non-null. Nothing happens for a null resource.
	 */
	public static void extractResource(SavotResource sResource, VOTableResource votableResource) {
		if(sResource == null ) return;
		votableResource.setId( sResource.getId() );
		votableResource.setName( sResource.getName() );
		votableResource.setType( sResource.getType() );
		votableResource.setDescription( sResource.getDescription() );

		InfoSet infoSet = sResource.getInfos();
		if(infoSet != null)
			votableResource.addAllInfo( extractInfo(infoSet) );

		CoosysSet cooSet = sResource.getCoosys();
		if(cooSet != null)
			votableResource.addAllCOOSYS( extractCOOSYS(cooSet) );

		ParamSet paramSet = sResource.getParams();
		if(paramSet != null)
			votableResource.addAllParam( extractParam(paramSet) );

		LinkSet lnSet = sResource.getLinks();
		if(lnSet != null)
			votableResource.addAllLink( extractLink(lnSet) );
	}

	/**
	 * Copies id, name, ref, description and links; a null table leaves votableTable unchanged.
	 */
	public static void extractTable(SavotTable sTable, VOTableTable votableTable) {
		if(sTable == null )  return;
		votableTable.setId( sTable.getId() );
		votableTable.setName( sTable.getName() );
		votableTable.setRef( sTable.getRef() );
		votableTable.setDescription( sTable.getDescription() );

		LinkSet lnSet = sTable.getLinks();
		if(lnSet != null)
			votableTable.addAllLink( extractLink(lnSet) );
	}

	/**
	 * The Vector is sized to the item count, but null items are skipped, so it can end up with
	 * fewer elements than the set.
	 */
	private static Vector extractCOOSYS(CoosysSet cooSet) {
		int noOfCoosys = 0;
		noOfCoosys = cooSet.getItemCount();


		Vector allCOOSYS = new Vector(noOfCoosys);

		for(int i=0; i<noOfCoosys; i++) {
			SavotCoosys savCoo = (SavotCoosys)cooSet.getItemAt(i);
			if(savCoo != null)
				allCOOSYS.addElement( getSingleCoosys(savCoo) );
		}
		return allCOOSYS;
	}
	private static VOTableCoosys getSingleCoosys(SavotCoosys savCoo) {

		VOTableCoosys voCoo = new VOTableCoosys();

		voCoo.setID( savCoo.getId() );
		voCoo.setEquinox( savCoo.getEquinox() );
		voCoo.setEpoch( savCoo.getEpoch() );
		voCoo.setSystem( savCoo.getSystem() );

		return voCoo;
	}

	/**
	 * Public because SAVOTParser.addFieldData also uses it for field links. Null links are
	 * skipped, and the result keeps the set's order.
	 */
	public static Vector extractLink(LinkSet lnSet) {
		int noOfLinks = 0;
		noOfLinks = lnSet.getItemCount();

		Vector allLink = new Vector(noOfLinks);

		for(int i=0; i<noOfLinks; i++) {
			SavotLink savLink = (SavotLink)lnSet.getItemAt(i);
			if(savLink != null)
				allLink.addElement( getSingleLink(savLink) );
		}
		return allLink;
	}
	private static VOTableLink getSingleLink(SavotLink savLink) {

		VOTableLink voLink = new VOTableLink();

		voLink.setAction( savLink.getAction() );
		voLink.setContentRole( savLink.getContentRole() );
		voLink.setContentType( savLink.getContentType() );
		voLink.setGref( savLink.getGref() );
		voLink.setHref( savLink.getHref() );
		voLink.setId( savLink.getID() );
		voLink.setTitle( savLink.getTitle() );
		voLink.setValue( savLink.getValue() );


		return voLink;
	}

	private static Vector extractParam(ParamSet paramSet) {
		int noOfParam = 0;
		noOfParam = paramSet.getItemCount();

		Vector allParam = new Vector(noOfParam);

		for(int i=0; i<noOfParam; i++) {
			SavotParam savParam = (SavotParam)paramSet.getItemAt(i);
			if(savParam != null)
				allParam.addElement( getSingleParam(savParam) );
		}
		return allParam;
	}
	/**
	 * Copies eleven attributes, including the value, then converts the param's own links when it
	 * has any.
	 */
	private static VOTableParam getSingleParam(SavotParam savParam) {
		VOTableParam voParam = new VOTableParam();

		voParam.setArraySize( savParam.getArraySize() );
		voParam.setDataType( savParam.getDataType() );
		voParam.setDescription( savParam.getDescription() );
		voParam.setId( savParam.getId() );
		voParam.setName( savParam.getName() );
		voParam.setPrecision( savParam.getPrecision() );
		voParam.setRef( savParam.getRef() );
		voParam.setUcd( savParam.getUcd() );
		voParam.setUnit( savParam.getUnit() );
		voParam.setValue( savParam.getValue() );
		voParam.setWidth( savParam.getWidth() );


		LinkSet lnSet = savParam.getLinks();
		if(lnSet != null)
			voParam.addAllLink( extractLink(lnSet) );

		return voParam;
	}

	private static Vector extractInfo(InfoSet infoSet) {
		int noOfInfo = 0;
		noOfInfo = infoSet.getItemCount();

		Vector allInfo = new Vector(noOfInfo);

		for(int i=0; i<noOfInfo; i++) {
			SavotInfo savInfo = (SavotInfo)infoSet.getItemAt(i);
			if(savInfo != null)
				allInfo.addElement( getSingleInfo(savInfo) );
		}
		return allInfo;
	}
	/**
	 * Only the id, name and value of an info are carried over.
	 */
	private static VOTableInfo getSingleInfo(SavotInfo savInfo) {
		VOTableInfo voInfo = new VOTableInfo();

		voInfo.setID( savInfo.getId() );
		voInfo.setName( savInfo.getName() );
		voInfo.setValue( savInfo.getValue() );

		return voInfo;
	}
}

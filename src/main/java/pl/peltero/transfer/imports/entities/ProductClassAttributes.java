/*
 * Holds fifteen Long values named after product operations (basic data change, PLU add and delete,
 * price changes, ordering, code adding and deleting and others), each boxed and nullable. Each
 * field has a plain getter and setter with no checks or derived state, and clear() resets all
 * fifteen to null, leaving the object as a new one.
 */
package pl.peltero.transfer.imports.entities;

import javax.xml.bind.annotation.XmlType;

import pl.peltero.transfer.imports.BaseImportEntity;

/**
 * The JAXB namespace set here applies to this class's XML type; Plu uses the same namespace
 * string.
 */
@XmlType(namespace="entities.imports.transfer.peltero.pl")
public class ProductClassAttributes extends BaseImportEntity {

	/**
	 * Long, not long, so a value never set stays null rather than becoming 0; code unboxing any
	 * getter result must handle null or get NullPointerException.
	 */
	private Long	changebasicdata;
	private Long	addplu;
	private Long	deleteplu;
	private Long	pricechange;
	private Long	upperlevelpricechange;
	private Long	ordering;
	private Long	externalordering;
	private Long	excludingfromassortment;
	private Long	featurechange;
	private Long	changingsupplementarydata;
	private Long	changingweightdata;
	private Long	addingpubliccode;
	private Long	addingprivatecode;
	private Long	deletinglocalcode;
	private Long	deletingcentralcode;

	/**
	 * Resets fields in the order they are declared; a field added to the class must be added here
	 * too, or a cleared object would keep its old value.
	 */
	@Override
	public void clear() {
		changebasicdata			= null;
		addplu					= null;
		deleteplu				= null;
		pricechange				= null;
		upperlevelpricechange	= null;
		ordering				= null;
		externalordering		= null;
		excludingfromassortment	= null;
		featurechange			= null;
		changingsupplementarydata	= null;
		changingweightdata		= null;
		addingpubliccode		= null;
		addingprivatecode		= null;
		deletinglocalcode		= null;
		deletingcentralcode		= null;
	}

	/**
	 * Getters return the stored Long as is, null until the matching setter is called with a value.
	 */
	public Long getChangebasicdata() {
		return changebasicdata;
	}
	public void setChangebasicdata(Long changebasicdata) {
		this.changebasicdata = changebasicdata;
	}
	public Long getAddplu() {
		return addplu;
	}
	public void setAddplu(Long addplu) {
		this.addplu = addplu;
	}
	public Long getDeleteplu() {
		return deleteplu;
	}
	public void setDeleteplu(Long deleteplu) {
		this.deleteplu = deleteplu;
	}
	public Long getPricechange() {
		return pricechange;
	}
	public void setPricechange(Long pricechange) {
		this.pricechange = pricechange;
	}
	public Long getUpperlevelpricechange() {
		return upperlevelpricechange;
	}
	public void setUpperlevelpricechange(Long upperlevelpricechange) {
		this.upperlevelpricechange = upperlevelpricechange;
	}
	public Long getOrdering() {
		return ordering;
	}
	public void setOrdering(Long ordering) {
		this.ordering = ordering;
	}
	public Long getExternalordering() {
		return externalordering;
	}
	public void setExternalordering(Long externalordering) {
		this.externalordering = externalordering;
	}
	public Long getExcludingfromassortment() {
		return excludingfromassortment;
	}
	public void setExcludingfromassortment(Long excludingfromassortment) {
		this.excludingfromassortment = excludingfromassortment;
	}
	public Long getFeaturechange() {
		return featurechange;
	}
	public void setFeaturechange(Long featurechange) {
		this.featurechange = featurechange;
	}
	
	/**
	 * The last six fields, from changingsupplementarydata on, follow the same plain get and set
	 * pattern as the first nine.
	 */
	public Long getChangingsupplementarydata() {
		return changingsupplementarydata;
	}
	public void setChangingsupplementarydata(Long changingsupplementarydata) {
		this.changingsupplementarydata = changingsupplementarydata;
	}
	public Long getChangingweightdata() {
		return changingweightdata;
	}
	public void setChangingweightdata(Long changingweightdata) {
		this.changingweightdata = changingweightdata;
	}
	public Long getAddingpubliccode() {
		return addingpubliccode;
	}
	public void setAddingpubliccode(Long addingpubliccode) {
		this.addingpubliccode = addingpubliccode;
	}
	public Long getAddingprivatecode() {
		return addingprivatecode;
	}
	public void setAddingprivatecode(Long addingprivatecode) {
		this.addingprivatecode = addingprivatecode;
	}
	public Long getDeletinglocalcode() {
		return deletinglocalcode;
	}
	public void setDeletinglocalcode(Long deletinglocalcode) {
		this.deletinglocalcode = deletinglocalcode;
	}
	public Long getDeletingcentralcode() {
		return deletingcentralcode;
	}
	public void setDeletingcentralcode(Long deletingcentralcode) {
		this.deletingcentralcode = deletingcentralcode;
	}

}

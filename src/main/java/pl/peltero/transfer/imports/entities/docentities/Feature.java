/*
 * Stores one name/value pair tied to a store and a document by id. Both ids have boxed and
 * primitive accessors: the Long forms accept and return null, while the long forms box on set and
 * unbox on get.
 */
package pl.peltero.transfer.imports.entities.docentities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Feature extends BaseImportEntity{
	private String name;
	private String value;
	private Long storeid;
	private Long docid;

	@Override
	public void clear() {
		name = null;
		value = null;
		storeid = null;
		docid = null;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public Long getStoreid() {
		return storeid;
	}
	/**
	 * Unboxes storeid, so it throws NullPointerException while storeid is unset or cleared;
	 * getDocidVal behaves the same for docid.
	 */
	public long getStoreidVal() {
		return storeid.longValue();
	}
	public void setStoreid(Long storeid) {
		this.storeid = storeid;
	}
	public void setStoreid(long storeid) {
		this.storeid = new Long(storeid);
	}
	public Long getDocid() {
		return docid;
	}
	public long getDocidVal() {return docid.longValue();}
	public void setDocid(Long docid) {
		this.docid = docid;
	}
	public void setDocid(long docid) {this.docid = new Long(docid);}
}

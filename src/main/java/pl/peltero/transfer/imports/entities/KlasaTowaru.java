/*
 * Holds one KlasaTowaru import record in nine nullable fields with getters, setters and a clear()
 * that nulls all of them for reuse.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class KlasaTowaru extends BaseImportEntity {
	/**
	 * Calls the BaseImportEntity no-argument constructor, as Java would also do implicitly; fields
	 * start null.
	 */
	public KlasaTowaru() {
		super();
	}

	/**
	 * These eight fields have package-private access, so other classes in
	 * pl.peltero.transfer.imports.entities can read and write them directly without the setters;
	 * only hasnewproductclassattributes is private.
	 */
	String snazwa;
	Long batrwart1;
	Long batrwart2;
	Long batrwart3;
	String guid;
	/**
	 * bydeleted and blokalny are Boolean wrappers, so each can be true, false or null.
	 */
	Boolean bydeleted;
	Long lklasaref;
	Boolean blokalny;
	private Boolean hasnewproductclassattributes;

	/**
	 * Nulls all nine fields, the private one included.
	 */
	@Override
	public void clear() {
		snazwa = null;
		batrwart1 = null;
		batrwart2 = null;
		batrwart3 = null;
		guid = null;
		bydeleted = null;
		lklasaref = null;
		blokalny = null;
		hasnewproductclassattributes = null;
	}

	public Long getBatrwart1() {
		return batrwart1;
	}

	public Long getBatrwart2() {
		return batrwart2;
	}

	public Long getBatrwart3() {
		return batrwart3;
	}

	public Boolean getBydeleted() {
		return bydeleted;
	}

	public String getGuid() {
		return guid;
	}

	public String getSnazwa() {
		return snazwa;
	}

	public void setBatrwart1(Long batrwart1) {
		this.batrwart1 = batrwart1;
	}

	public void setBatrwart2(Long batrwart2) {
		this.batrwart2 = batrwart2;
	}

	public void setBatrwart3(Long batrwart3) {
		this.batrwart3 = batrwart3;
	}

	public void setBydeleted(Boolean bydeleted) {
		this.bydeleted = bydeleted;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setSnazwa(String snazwa) {
		this.snazwa = snazwa;
	}

	
	public Long getLklasaref() {
		return lklasaref;
	}

	
	public void setLklasaref(Long lklasaref) {
		this.lklasaref = lklasaref;
	}

	
	public Boolean getBlokalny() {
		return blokalny;
	}

	
	public void setBlokalny(Boolean blokalny) {
		this.blokalny = blokalny;
	}

	
	public Boolean getHasnewproductclassattributes() {
		return hasnewproductclassattributes;
	}

	
	public void setHasnewproductclassattributes(
			Boolean hasnewproductclassattributes) {
		this.hasnewproductclassattributes = hasnewproductclassattributes;
	}

}

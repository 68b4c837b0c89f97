/*
 * Holds one PLU record whose status is stored as a raw integer and whose kind is derived from the
 * PLU string and cached. getPluKind() fills pluKind lazily via PluCode.getPluCodeKind(splu), and
 * setSplu() and clear() reset that cache so it is recomputed from the current string.
 */
package pl.peltero.transfer.imports.entities;

import javax.xml.bind.annotation.XmlType;

import pl.peltero.business.barcode.ean.PluCode;
import pl.peltero.business.towar.PluStatus;
import pl.peltero.tools.SkipTesting;
import pl.peltero.transfer.imports.BaseImportEntity;

@XmlType(namespace="entities.imports.transfer.peltero.pl")
public class Plu extends BaseImportEntity {
	private Long ltowarref;
	private String splu;
	private Integer njm;
	private Integer bystatus;
	private Boolean blokalne;
	private Integer typobslugi;
	private Double timestamp;
	private Double percentagediscount;

	@SkipTesting
	private Character pluKind;

	@Override
	public void clear(){
		ltowarref = null;
		splu = null;
		pluKind = null;
		njm = null;
		bystatus = null;
		blokalne = null;
		typobslugi = null;
		timestamp = null;
		percentagediscount = null;
	}

	public void setSplu(String splu) {
		this.splu = splu;
		// Dropping the cached kind here keeps getPluKind() from returning the kind of the previous
		// string.
		this.pluKind = null;
	}

	public PluStatus getStatus() {
		// An unset status yields null rather than a lookup of a missing value.
		if (bystatus == null) {
			return null;
		}
		
		return PluStatus.getPluStatus(bystatus);
	}

	public void setStatus(PluStatus status) {
		// Stores the numeric form that getStatus() maps back through PluStatus.getPluStatus; a
		// null status throws NullPointerException here.
		bystatus = status.intVal();
	}

	public Character getPluKind() {
		// If getPluCodeKind returns null the cache stays empty, so it is called again on every
		// later call.
		if (pluKind == null) {
			pluKind = PluCode.getPluCodeKind(splu);
		}

		return pluKind;
	}

	public Long getLtowarref() {
		return ltowarref;
	}
	public String getSplu() {
		return splu;
	}
	public Integer getNjm() {
		return njm;
	}
	public Integer getBystatus() {
		return bystatus;
	}
	public Boolean getBlokalne() {
		return blokalne;
	}
	public Integer getTypobslugi() {
		return typobslugi;
	}
	
	public Double getTimestamp() {
		return timestamp;
	}
	public Double getPercentagediscount() {
		return percentagediscount;
	}
	
	public void setLtowarref(Long ltowarref) {
		this.ltowarref = ltowarref;
	}
	public void setNjm(Integer njm) {
		this.njm = njm;
	}
	public void setBystatus(Integer bystatus) {
		this.bystatus = bystatus;
	}
	public void setBlokalne(Boolean blokalne) {
		this.blokalne = blokalne;
	}
	public void setTypobslugi(Integer typobslugi) {
		this.typobslugi = typobslugi;
	}
	public void setTimestamp(Double timestamp) {
		this.timestamp = timestamp;
	}
	public void setPercentagediscount(Double percentagediscount) {
		this.percentagediscount = percentagediscount;
	}

}

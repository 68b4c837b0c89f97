/*
 * Holds one imported item keyed by sartindex and ltowarref, with four child lists
 * (WarunekSprzedazy entries, two separate WarunekZakupu lists and Oferta entries) and six nullable
 * scalars. clear() empties every list in place and nulls each scalar, so one instance can be
 * refilled per item. The getters expose the live lists and the setters swap them by reference.
 */
package pl.peltero.transfer.imports.entities.ceny;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.WarunekSprzedazy;
import pl.peltero.transfer.imports.entities.WarunekZakupu;

public class Towar extends BaseImportEntity {
	private String sartindex;
	private List<WarunekSprzedazy> warunkiSprzedazy = new ArrayList<>();
	private List<WarunekZakupu> warunkiZakupu = new ArrayList<>();
	/**
	 * Same element type as warunkiZakupu but a separate list; nothing here tells their entries
	 * apart, so each entry must go into the intended list.
	 */
	private List<WarunekZakupu> warunkiOfertowe = new ArrayList<>();
	private List<Oferta> oferty = new ArrayList<>();
	private Long ltowarref;
	private Integer bytyp;
	private Double dnarzutmnoznik;
	/**
	 * Boxed flags, so null stays distinct from false.
	 */
	private Boolean wielecen;
	private Boolean alternativepricesallowed;

	@Override
	public void clear() {
		sartindex = null;
		// The lists are emptied, not replaced, so a list passed to a setter or read from a getter
		// is emptied too; a null list set earlier makes this throw.
		warunkiSprzedazy.clear();
		warunkiZakupu.clear();
		oferty.clear();
		warunkiOfertowe.clear();
		ltowarref = null;
		bytyp = null;
		dnarzutmnoznik = null;
		wielecen = null;
		alternativepricesallowed = null;
	}

	public String getSartindex() {
		return sartindex;
	}

	public List<WarunekSprzedazy> getWarunkiSprzedazy() {
		return warunkiSprzedazy;
	}

	public List<WarunekZakupu> getWarunkiZakupu() {
		return warunkiZakupu;
	}

	public List<WarunekZakupu> getWarunkiOfertowe() {
		return warunkiOfertowe;
	}

	public List<Oferta> getOferty() {
		return oferty;
	}

	public Long getLtowarref() {
		return ltowarref;
	}

	public Integer getBytyp() {
		return bytyp;
	}

	public Double getDnarzutmnoznik() {
		return dnarzutmnoznik;
	}

	public Boolean getWielecen() {
		return wielecen;
	}

	public Boolean getAlternativepricesallowed() {
		return alternativepricesallowed;
	}

	public void setSartindex(String sartindex) {
		this.sartindex = sartindex;
	}

	public void setWarunkiSprzedazy(List<WarunekSprzedazy> warunkiSprzedazy) {
		this.warunkiSprzedazy = warunkiSprzedazy;
	}

	public void setWarunkiZakupu(List<WarunekZakupu> warunkiZakupu) {
		this.warunkiZakupu = warunkiZakupu;
	}

	public void setWarunkiOfertowe(List<WarunekZakupu> warunkiOfertowe) {
		this.warunkiOfertowe = warunkiOfertowe;
	}

	/**
	 * Stores the given reference; a later clear() empties that same list.
	 */
	public void setOferty(List<Oferta> oferty) {
		this.oferty = oferty;
	}

	public void setLtowarref(Long ltowarref) {
		this.ltowarref = ltowarref;
	}

	public void setBytyp(Integer bytyp) {
		this.bytyp = bytyp;
	}

	public void setDnarzutmnoznik(Double dnarzutmnoznik) {
		this.dnarzutmnoznik = dnarzutmnoznik;
	}

	public void setWielecen(Boolean wielecen) {
		this.wielecen = wielecen;
	}

	public void setAlternativepricesallowed(Boolean alternativepricesallowed) {
		this.alternativepricesallowed = alternativepricesallowed;
	}

}

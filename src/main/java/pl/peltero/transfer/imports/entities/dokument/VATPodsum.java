/*
 * Holds purchase and sale totals (net, VAT, gross) together with an integer vat value and a dokref
 * link, all nullable, and clear() resets every field to null. Each of the six money totals has a
 * Val getter that returns 0 instead of null. Several fields also accept English-named setters that
 * write the same field as the Polish ones.
 */
package pl.peltero.transfer.imports.entities.dokument;

import pl.peltero.transfer.imports.BaseImportEntity;

public class VATPodsum extends BaseImportEntity {
	
	
	private Integer vat;
	
	private Double netto_zak;
	private Double vat_zak;
	private Double brutto_zak;
	
	private Double brutto_sprz, netto_sprz, vat_sprz;

	private Long dokref;
	
	
	@Override
	public void clear() {
		vat = null;
		netto_zak = null;
		vat_zak = null;
		brutto_zak = null;
		brutto_sprz = null;
		dokref = null;
		netto_sprz = null;
		vat_sprz = null;
	}


	public Double getBrutto_sprz() {
		return brutto_sprz;
	}
	
	/**
	 * Returns 0 for a missing total, so summing several rows treats absent values as zero; the
	 * other Val getters follow the same rule.
	 */
	public double getBrutto_sprzVal() {
		return brutto_sprz == null ? 0: brutto_sprz;
	}


	public Double getBrutto_zak() {
		return brutto_zak;
	}
	
	public double getBrutto_zakVal(){
		return brutto_zak == null ? 0: brutto_zak;
	}


	public Double getNetto_zak() {
		return netto_zak;
	}
	
	public double getNetto_zakVal(){
		return netto_zak == null ? 0: netto_zak;
	}


	public Integer getVat() {
		return vat;
	}


	public Double getVat_zak() {
		return vat_zak;
	}
	
	public double getVat_zakVal() {
		return vat_zak == null ? 0: vat_zak;
	}


	public void setBrutto_sprz(Double brutto_sprz) {
		this.brutto_sprz = brutto_sprz;
	}
	
	/**
	 * Alias of setBrutto_sprz writing the same field, so if both are called the later call wins.
	 * The other English-named setters alias their Polish counterparts the same way; netto_sprz and
	 * vat_sprz have no alias.
	 */
	public void setGross_sale_value(Double gross_sale_value) {
		this.brutto_sprz = gross_sale_value;
	}


	public void setBrutto_zak(Double brutto_zak) {
		this.brutto_zak = brutto_zak;
	}
	
	public void setGross_purchase_value(Double gross_purchase_value) {
		this.brutto_zak = gross_purchase_value;
	}


	public void setNetto_zak(Double netto_zak) {
		this.netto_zak = netto_zak;
	}
	
	public void setNet_purchase_value(Double net_purchase_value) {
		this.netto_zak = net_purchase_value;
	}


	public void setVat(Integer vat) {
		this.vat = vat;
	}
	
	/**
	 * Writes the same vat field as setVat.
	 */
	public void setVatrate(Integer vatrate) {
		this.vat = vatrate;
	}


	public void setVat_zak(Double vat_zak) {
		this.vat_zak = vat_zak;
	}
	
	public void setVat_purchase_value(Double vat_purchase_value) {
		this.vat_zak = vat_purchase_value;
	}


	public Long getDokref() {
		return dokref;
	}


	public void setDokref(Long dokref) {
		this.dokref = dokref;
	}

	public Double getNetto_sprz() {
		return netto_sprz;
	}
	
	public double getNetto_sprzVal() {
		return netto_sprz == null ? 0: netto_sprz;
	}

	public void setNetto_sprz(Double netto_sprz) {
		this.netto_sprz = netto_sprz;
	}

	public Double getVat_sprz() {
		return vat_sprz;
	}

	public double getVat_sprzVal() {
		return vat_sprz == null ? 0: vat_sprz;
	}
	
	
	public void setVat_sprz(Double vat_sprz) {
		this.vat_sprz = vat_sprz;
	}
}

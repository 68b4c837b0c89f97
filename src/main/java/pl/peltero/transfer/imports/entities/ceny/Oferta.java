/*
 * Holds one imported offer row of nineteen nullable fields: GUID strings, two Dates, Integer,
 * Double and String values and two Long ids. clear() nulls all nineteen so an instance can be
 * reused per row. Getters and setters only read and write single fields, with no checks linking
 * one field to another.
 */
package pl.peltero.transfer.imports.entities.ceny;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Oferta extends BaseImportEntity {
	private String dostawcaguid;
	private String sourcesupplierguid;
	/**
	 * dataod and datado are set independently; nothing here checks their order or that both are
	 * present, and the mutable Date objects are kept by reference, so outside changes show
	 * through.
	 */
	private Date dataod;
	private Date datado;
	/**
	 * No range check, so null or any int is accepted.
	 */
	private Integer npriorytet;
	private Long lofertapozref;
	/**
	 * The Double prices and quantities are stored without rounding or sign checks.
	 */
	private Double dcenakat;
	private Double dcenazakcentrali;
	private Double dsugcenasprz;
	private Integer njmzam;
	private Double dsztukwopak;
	private String sindextowarudost;
	private String sextmagazyn;
	private String sbean;
	/**
	 * currency and currencyid are separate fields, so setting one never updates the other;
	 * dostawcaguid and ldostawcaref are likewise independent.
	 */
	private String currency;
	private Double logisticminimum;
	private String price_list_guid;

	/**
	 * These two Long ids sit apart from the other fields but are reset by clear() like the rest.
	 */
	private Long ldostawcaref;
	private Long currencyid;

	@Override
	public void clear() {
		dostawcaguid = null;
		sourcesupplierguid = null;
		dataod = null;
		datado = null;
		npriorytet = null;
		lofertapozref = null;
		dcenakat = null;
		dcenazakcentrali = null;
		dsugcenasprz = null;
		njmzam = null;
		dsztukwopak = null;
		sindextowarudost = null;
		sextmagazyn = null;
		// The reset order differs from declaration order, which is harmless since each line only
		// assigns null and none depends on another.
		ldostawcaref = null;
		sbean = null;
		currency = null;
		currencyid = null;
		logisticminimum = null;
		price_list_guid = null;
	}

	public String getDostawcaguid() {
		return dostawcaguid;
	}

	public String getSourcesupplierguid() {
		return sourcesupplierguid;
	}

	public Date getDataod() {
		return dataod;
	}

	public Date getDatado() {
		return datado;
	}

	public Integer getNpriorytet() {
		return npriorytet;
	}

	public Long getLofertapozref() {
		return lofertapozref;
	}

	public Double getDcenakat() {
		return dcenakat;
	}

	public Double getDcenazakcentrali() {
		return dcenazakcentrali;
	}

	public Double getDsugcenasprz() {
		return dsugcenasprz;
	}

	public Integer getNjmzam() {
		return njmzam;
	}

	public Double getDsztukwopak() {
		return dsztukwopak;
	}

	public String getSindextowarudost() {
		return sindextowarudost;
	}

	public String getSextmagazyn() {
		return sextmagazyn;
	}

	public String getSbean() {
		return sbean;
	}

	public String getCurrency() {
		return currency;
	}

	public Double getLogisticminimum() {
		return logisticminimum;
	}

	public String getPrice_list_guid() {
		return price_list_guid;
	}

	public Long getLdostawcaref() {
		return ldostawcaref;
	}

	public Long getCurrencyid() {
		return currencyid;
	}

	public void setDostawcaguid(String dostawcaguid) {
		this.dostawcaguid = dostawcaguid;
	}

	public void setSourcesupplierguid(String sourcesupplierguid) {
		this.sourcesupplierguid = sourcesupplierguid;
	}

	public void setDataod(Date dataod) {
		this.dataod = dataod;
	}

	public void setDatado(Date datado) {
		this.datado = datado;
	}

	public void setNpriorytet(Integer npriorytet) {
		this.npriorytet = npriorytet;
	}

	public void setLofertapozref(Long lofertapozref) {
		this.lofertapozref = lofertapozref;
	}

	public void setDcenakat(Double dcenakat) {
		this.dcenakat = dcenakat;
	}

	public void setDcenazakcentrali(Double dcenazakcentrali) {
		this.dcenazakcentrali = dcenazakcentrali;
	}

	public void setDsugcenasprz(Double dsugcenasprz) {
		this.dsugcenasprz = dsugcenasprz;
	}

	public void setNjmzam(Integer njmzam) {
		this.njmzam = njmzam;
	}

	public void setDsztukwopak(Double dsztukwopak) {
		this.dsztukwopak = dsztukwopak;
	}

	public void setSindextowarudost(String sindextowarudost) {
		this.sindextowarudost = sindextowarudost;
	}

	public void setSextmagazyn(String sextmagazyn) {
		this.sextmagazyn = sextmagazyn;
	}

	public void setSbean(String sbean) {
		this.sbean = sbean;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setLogisticminimum(Double logisticminimum) {
		this.logisticminimum = logisticminimum;
	}

	public void setPrice_list_guid(String price_list_guid) {
		this.price_list_guid = price_list_guid;
	}

	public void setLdostawcaref(Long ldostawcaref) {
		this.ldostawcaref = ldostawcaref;
	}

	public void setCurrencyid(Long currencyid) {
		this.currencyid = currencyid;
	}
}

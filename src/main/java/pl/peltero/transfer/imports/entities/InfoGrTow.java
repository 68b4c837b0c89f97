/*
 * Holds one InfoGrTow import record: a Date, the String sgrindex and ten Double amounts, all
 * nullable. Setters store values as given except setSgrindex, which trims, and clear() nulls all
 * twelve fields so the instance can take the next record.
 */
package pl.peltero.transfer.imports.entities;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;

public class InfoGrTow extends BaseImportEntity {

	public InfoGrTow() {
	}

	/**
	 * Resets all twelve fields, the Date included, leaving the state a new instance has.
	 */
	@Override
	public void clear() {
		date = null;
		sgrindex = null;
		dobrzak = null;
		dobrsprz = null;
		dstanzak = null;
		dstansprz = null;
		dmarzazreal = null;
		dmarzazarezerw = null;
		dnadwyzka = null;
		dniedobor = null;
		dobrsprzvat = null;
		dobrzakbrut = null;
	}
	
	private Date date;
	private String sgrindex;
	private Double dobrzak;
	private Double dobrsprz;
	private Double dstanzak;
	private Double dstansprz;
	private Double dmarzazreal;
	private Double dmarzazarezerw;
	private Double dnadwyzka;
	private Double dniedobor;
	private Double dobrsprzvat;
	private Double dobrzakbrut;




	public Date getDate() {
		return date;
	}


	
	/**
	 * Keeps the caller's Date reference, so later changes to that Date object show through
	 * getDate.
	 */
	public void setDate(Date date) {
		this.date = date;
	}


	
	public String getSgrindex() {
		return sgrindex;
	}


	
	/**
	 * Trims leading and trailing whitespace so the stored value has none: " A12 " becomes "A12",
	 * and a blank "   " becomes the empty string, not null. Null input stays null instead of
	 * failing on trim().
	 */
	public void setSgrindex(String sgrindex) {
		if (sgrindex != null){
			this.sgrindex = sgrindex.trim();
		}else{
			this.sgrindex = null;
		}
	}


	
	public Double getDobrzak() {
		return dobrzak;
	}


	
	/**
	 * The Double setters take negative, NaN or null values unchanged; none is checked against the
	 * others.
	 */
	public void setDobrzak(Double dobrzak) {
		this.dobrzak = dobrzak;
	}


	
	public Double getDobrsprz() {
		return dobrsprz;
	}


	
	public void setDobrsprz(Double dobrsprz) {
		this.dobrsprz = dobrsprz;
	}


	
	public Double getDstanzak() {
		return dstanzak;
	}


	
	public void setDstanzak(Double dstanzak) {
		this.dstanzak = dstanzak;
	}


	
	public Double getDstansprz() {
		return dstansprz;
	}


	
	public void setDstansprz(Double dstansprz) {
		this.dstansprz = dstansprz;
	}


	
	public Double getDmarzazreal() {
		return dmarzazreal;
	}


	
	public void setDmarzazreal(Double dmarzazreal) {
		this.dmarzazreal = dmarzazreal;
	}


	
	public Double getDmarzazarezerw() {
		return dmarzazarezerw;
	}


	
	public void setDmarzazarezerw(Double dmarzazarezerw) {
		this.dmarzazarezerw = dmarzazarezerw;
	}
	
	public Double getDnadwyzka() {
		return dnadwyzka;
	}

	
	public void setDnadwyzka(Double dnadwyzka) {
		this.dnadwyzka = dnadwyzka;
	}

	
	public Double getDniedobor() {
		return dniedobor;
	}

	
	public void setDniedobor(Double dniedobor) {
		this.dniedobor = dniedobor;
	}
	
	public Double getDobrsprzvat() {
		return dobrsprzvat;
	}

	
	public void setDobrsprzvat(Double dobrsprzvat) {
		this.dobrsprzvat = dobrsprzvat;
	}
	public Double getDobrzakbrut() {
		return dobrzakbrut;
	}


	
	public void setDobrzakbrut(Double dobrzakbrut) {
		this.dobrzakbrut = dobrzakbrut;
	}


	
	
}

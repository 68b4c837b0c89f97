/*
 * Holds one payment-method record as a flat set of nullable values plus a list of Nominal entries,
 * readable and writable both through public fields and through matching getters and setters. The
 * constructor and clear() bring it to the all-null, empty-list state. The list object is kept and
 * emptied in place rather than replaced, so every holder of a reference to it sees the same
 * contents.
 */
package pl.peltero.transfer.imports.entities;

import java.util.ArrayList;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Platnosc extends BaseImportEntity {

	/**
	 * Fields are public and also have accessors; a write through either route is seen by the
	 * other, since both touch the same field.
	 */
	public String guid;
	public String splatnr;
	public String snazwa;
	public Integer ncode;
	public Integer ntyp;
	public Integer nstatusaktywnosci;
	public Integer nstatuswidocznosci;

	/**
	 * Boolean flags are boxed, so each has three states: true, false, or null for a value never
	 * set; unboxing a null one into boolean throws NullPointerException.
	 */
	public Boolean bwaluta;
	public Boolean breszta;
	public Boolean bjedynaplatnosc;
	public String suzupkasaident;
	public Boolean bujemnyutarg;
	public String sshortname;
	public String sprintername;
	public Boolean ballowedasreceiptpayment;
	public Boolean ballowedasreturnreceiptpayment;
	public Boolean ballowedasdepositpayment;
	public Boolean ballowedasdisbursementpayment;
	public Boolean ballowedaschangepayment;

	public String additionalinfo;

	/**
	 * Created by the field initializer, which runs before the constructor body, so the clear()
	 * call in the constructor finds a list to empty.
	 */
	public ArrayList<Nominal> nominaly = new ArrayList<Nominal>();

	public Platnosc() {
		clear();
	}

	@Override
	public void clear() {
		guid = null;
		splatnr = null;
		snazwa = null;
		ncode = null;
		ntyp = null;
		nstatusaktywnosci = null;
		nstatuswidocznosci = null;
		bwaluta = null;
		breszta = null;
		bjedynaplatnosc = null;
		suzupkasaident = null;
		bujemnyutarg = null;
		sshortname = null;
		sprintername = null;
		ballowedasreceiptpayment = null;
		ballowedasreturnreceiptpayment = null;
		ballowedasdepositpayment = null;
		ballowedasdisbursementpayment = null;
		ballowedaschangepayment = null;
		additionalinfo= null;

		// Empties the existing list instead of assigning a new one, so a list earlier taken from
		// getNominaly() or passed to setNominaly() is emptied too. If setNominaly(null) was
		// called, this line throws NullPointerException.
		nominaly.clear();
	}

	public Boolean getBjedynaplatnosc() {
		return bjedynaplatnosc;
	}

	public Boolean getBreszta() {
		return breszta;
	}

	public Boolean getBwaluta() {
		return bwaluta;
	}

	public Boolean getBujemnyutarg() {
		return bujemnyutarg;
	}

	public String getSshortname() {
		return sshortname;
	}

	public String getSprintername() {
		return sprintername;
	}

	public Boolean getBallowedasreceiptpayment() {
		return ballowedasreceiptpayment;
	}

	public Boolean getBallowedasreturnreceiptpayment() {
		return ballowedasreturnreceiptpayment;
	}

	public Boolean getBallowedasdepositpayment() {
		return ballowedasdepositpayment;
	}

	public Boolean getBallowedasdisbursementpayment() {
		return ballowedasdisbursementpayment;
	}

	public Boolean getBallowedaschangepayment() {
		return ballowedaschangepayment;
	}

	public String getGuid() {
		return guid;
	}

	public Integer getNcode() {
		return ncode;
	}

	/**
	 * Returns the live list, not a copy; adding to it changes this object's contents.
	 */
	public ArrayList<Nominal> getNominaly() {
		return nominaly;
	}

	public Integer getNstatusaktywnosci() {
		return nstatusaktywnosci;
	}

	public Integer getNstatuswidocznosci() {
		return nstatuswidocznosci;
	}

	public Integer getNtyp() {
		return ntyp;
	}

	public String getSnazwa() {
		return snazwa;
	}

	public String getSplatnr() {
		return splatnr;
	}

	public String getSuzupkasaident() {
		return suzupkasaident;
	}

	public String getAdditionalinfo() {
		return additionalinfo;
	}

	public void setBjedynaplatnosc(Boolean v) {
		this.bjedynaplatnosc = v;
	}

	public void setBreszta(Boolean v) {
		this.breszta = v;
	}

	public void setBwaluta(Boolean v) {
		this.bwaluta = v;
	}

	public void setBujemnyutarg(Boolean v) {
		this.bujemnyutarg = v;
	}

	public void setSshortname(String v) {
		this.sshortname = v;
	}

	public void setSprintername(String v) {
		this.sprintername = v;
	}

	public void setBallowedasreceiptpayment(Boolean v) {
		this.ballowedasreceiptpayment = v;
	}

	public void setBallowedasreturnreceiptpayment(Boolean v) {
		this.ballowedasreturnreceiptpayment = v;
	}

	public void setBallowedasdepositpayment(Boolean v) {
		this.ballowedasdepositpayment = v;
	}

	public void setBallowedasdisbursementpayment(Boolean v) {
		this.ballowedasdisbursementpayment = v;
	}

	public void setBallowedaschangepayment(Boolean v) {
		this.ballowedaschangepayment = v;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setNcode(Integer ncode) {
		this.ncode = ncode;
	}

	/**
	 * Replaces the list reference, so later clear() calls empty the caller's list.
	 */
	public void setNominaly(ArrayList<Nominal> nominaly) {
		this.nominaly = nominaly;
	}

	public void setNstatusaktywnosci(Integer nstatusaktywnosci) {
		this.nstatusaktywnosci = nstatusaktywnosci;
	}

	public void setNstatuswidocznosci(Integer nstatuswidocznosci) {
		this.nstatuswidocznosci = nstatuswidocznosci;
	}

	public void setNtyp(Integer ntyp) {
		this.ntyp = ntyp;
	}

	public void setSnazwa(String snazwa) {
		this.snazwa = snazwa;
	}

	public void setSplatnr(String splatnr) {
		this.splatnr = splatnr;
	}

	public void setSuzupkasaident(String suzupkasaident) {
		this.suzupkasaident = suzupkasaident;
	}

	public void setAdditionalinfo(String additionalinfo) {
		this.additionalinfo = additionalinfo;
	}

}

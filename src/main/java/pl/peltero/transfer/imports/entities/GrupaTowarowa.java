/*
 * Carries one GrupaTowarowa import record in thirty-nine nullable fields, each with a getter and
 * setter that store and return the value as given, with no check, trimming or conversion. No
 * constructor is declared, so the implicit one leaves every field null, and clear() puts the
 * object back into that state so a single instance can be refilled. Each setter writes only its
 * own field, so no value changes as a side effect of setting another.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class GrupaTowarowa extends BaseImportEntity {

	/**
	 * ltowarref and lklasaref are Long, so they take values beyond the int range that the Integer
	 * fields are limited to.
	 */
	private Long ltowarref;
	private String snazwa;
	private String sgrindex;
	private String smarka;
	/**
	 * byvat and bycode, like byeletyk and byrabatowy, are Integer rather than Boolean, so they
	 * hold any int value and null when unset, not just two states.
	 */
	private Integer byvat;
	private Integer bycode;
	/**
	 * bwagowy, betykieta, bwielewydan and alternativepricesallowed are Boolean wrappers with three
	 * states: true, false, or null when never set or after clear().
	 */
	private Boolean bwagowy;
	/**
	 * The three batrmask and three batrwart fields are independent Long values; setting one leaves
	 * the other five untouched.
	 */
	private Long batrmask1;
	private Long batrmask2;
	private Long batrmask3;
	private Long batrwart1;
	private Long batrwart2;
	private Long batrwart3;
	/**
	 * dprzeljmporown and nmarza are the only Double fields, so they are the only ones here that
	 * keep fractional values, with the usual double rounding.
	 */
	private Double dprzeljmporown;
	private Integer njmporown;
	private Integer nsposobzam;
	private String ssposobzamarg;
	private Integer nzapasdnimin;
	private Integer nzapasdniopt;
	private Integer nokresusred;
	private Integer njmsprz;
	private Integer njmbase;
	private Double nmarza;
	private Integer byeletyk;
	private Boolean betykieta;
	private Integer ntypetykiety;
	private String spkwiu;
	private Integer nokresprzydatnosci;
	private Long lklasaref;
	private Integer byrabatowy;
	private Boolean bwielewydan;
	/**
	 * klasaguid, poziomnarzutuguid and commissiongroupguid are plain Strings; no setter checks
	 * their format or trims them.
	 */
	private String klasaguid;
	private String poziomnarzutuguid;
	private Integer ntypmetki;
	private String commissiongroupguid;
	/**
	 * commissiongroupid and classification_id are Long, while commissiongroupguid and
	 * classification_code beside them are Strings; each is set separately.
	 */
	private Long commissiongroupid;
	private Boolean alternativepricesallowed;
	/**
	 * The underscores in classification_code and classification_id carry into the accessor names,
	 * as in getClassification_code and setClassification_id.
	 */
	private String classification_code;
	private Long classification_id;
	
	/**
	 * Nulls all thirty-nine fields in declaration order; a field added to the class must be added
	 * here too, or its value would remain after clear().
	 */
	@Override
	public void clear() {
		ltowarref = null;
		snazwa = null;
		sgrindex = null;
		smarka = null;
		byvat = null;
		bycode = null;
		bwagowy = null;
		batrmask1 = null;
		batrmask2 = null;
		batrmask3 = null;
		batrwart1 = null;
		batrwart2 = null;
		batrwart3 = null;
		dprzeljmporown = null;
		njmporown = null;
		nsposobzam = null;
		ssposobzamarg = null;
		nzapasdnimin = null;
		nzapasdniopt = null;
		nokresusred = null;
		njmsprz = null;
		njmbase = null;
		nmarza = null;
		byeletyk = null;
		betykieta = null;
		ntypetykiety = null;
		spkwiu = null;
		nokresprzydatnosci = null;
		lklasaref = null;
		byrabatowy = null;
		bwielewydan = null;
		klasaguid = null;
		poziomnarzutuguid = null;
		ntypmetki=null;
		commissiongroupguid = null;
		commissiongroupid = null;
		alternativepricesallowed = null;
		classification_code = null;
		classification_id = null;		
	}


	/**
	 * Returns null until setLtowarref is called, and again after clear().
	 */
	public Long getLtowarref() {
		return ltowarref;
	}

	public void setLtowarref(Long ltowarref) {
		this.ltowarref = ltowarref;
	}

	public String getSnazwa() {
		return snazwa;
	}

	public void setSnazwa(String snazwa) {
		this.snazwa = snazwa;
	}

	public String getSgrindex() {
		return sgrindex;
	}

	public void setSgrindex(String sgrindex) {
		this.sgrindex = sgrindex;
	}

	public String getSmarka() {
		return smarka;
	}

	public void setSmarka(String smarka) {
		this.smarka = smarka;
	}

	public Integer getByvat() {
		return byvat;
	}

	/**
	 * Accepts any Integer, including values other than 0 and 1, and stores it unchanged.
	 */
	public void setByvat(Integer byvat) {
		this.byvat = byvat;
	}
	
	public Integer getBycode() {
		return bycode;
	}

	public void setBycode(Integer bycode) {
		this.bycode = bycode;
	}

	public Boolean getBwagowy() {
		return bwagowy;
	}

	public void setBwagowy(Boolean bwagowy) {
		this.bwagowy = bwagowy;
	}

	public Long getBatrmask1() {
		return batrmask1;
	}

	public void setBatrmask1(Long batrmask1) {
		this.batrmask1 = batrmask1;
	}

	public Long getBatrmask2() {
		return batrmask2;
	}

	public void setBatrmask2(Long batrmask2) {
		this.batrmask2 = batrmask2;
	}

	public Long getBatrmask3() {
		return batrmask3;
	}

	public void setBatrmask3(Long batrmask3) {
		this.batrmask3 = batrmask3;
	}

	public Long getBatrwart1() {
		return batrwart1;
	}

	public void setBatrwart1(Long batrwart1) {
		this.batrwart1 = batrwart1;
	}

	public Long getBatrwart2() {
		return batrwart2;
	}

	public void setBatrwart2(Long batrwart2) {
		this.batrwart2 = batrwart2;
	}

	public Long getBatrwart3() {
		return batrwart3;
	}

	public void setBatrwart3(Long batrwart3) {
		this.batrwart3 = batrwart3;
	}

	public Double getDprzeljmporown() {
		return dprzeljmporown;
	}

	public void setDprzeljmporown(Double dprzeljmporown) {
		this.dprzeljmporown = dprzeljmporown;
	}

	public Integer getNjmporown() {
		return njmporown;
	}

	public void setNjmporown(Integer njmporown) {
		this.njmporown = njmporown;
	}

	public Integer getNsposobzam() {
		return nsposobzam;
	}

	public void setNsposobzam(Integer nsposobzam) {
		this.nsposobzam = nsposobzam;
	}

	public String getSsposobzamarg() {
		return ssposobzamarg;
	}

	public void setSsposobzamarg(String ssposobzamarg) {
		this.ssposobzamarg = ssposobzamarg;
	}

	public Integer getNzapasdnimin() {
		return nzapasdnimin;
	}

	public void setNzapasdnimin(Integer nzapasdnimin) {
		this.nzapasdnimin = nzapasdnimin;
	}

	public Integer getNzapasdniopt() {
		return nzapasdniopt;
	}

	public void setNzapasdniopt(Integer nzapasdniopt) {
		this.nzapasdniopt = nzapasdniopt;
	}

	public Integer getNokresusred() {
		return nokresusred;
	}

	public void setNokresusred(Integer nokresusred) {
		this.nokresusred = nokresusred;
	}

	public Integer getNjmsprz() {
		return njmsprz;
	}

	public void setNjmsprz(Integer njmsprz) {
		this.njmsprz = njmsprz;
	}

	public Integer getNjmbase() {
		return njmbase;
	}

	public void setNjmbase(Integer njmbase) {
		this.njmbase = njmbase;
	}

	public Double getNmarza() {
		return nmarza;
	}

	/**
	 * Stores the Double as given; negative, NaN or infinite values are not rejected.
	 */
	public void setNmarza(Double nmarza) {
		this.nmarza = nmarza;
	}

	public Integer getByeletyk() {
		return byeletyk;
	}

	public void setByeletyk(Integer byeletyk) {
		this.byeletyk = byeletyk;
	}

	public Boolean getBetykieta() {
		return betykieta;
	}

	public void setBetykieta(Boolean betykieta) {
		this.betykieta = betykieta;
	}

	public Integer getNtypetykiety() {
		return ntypetykiety;
	}

	public void setNtypetykiety(Integer ntypetykiety) {
		this.ntypetykiety = ntypetykiety;
	}

	public String getSpkwiu() {
		return spkwiu;
	}

	/**
	 * Keeps the string exactly as passed, surrounding whitespace included, unlike setSgrindex in
	 * InfoGrTow, which trims.
	 */
	public void setSpkwiu(String spkwiu) {
		this.spkwiu = spkwiu;
	}

	public Integer getNokresprzydatnosci() {
		return nokresprzydatnosci;
	}

	public void setNokresprzydatnosci(Integer nokresprzydatnosci) {
		this.nokresprzydatnosci = nokresprzydatnosci;
	}

	public Long getLklasaref() {
		return lklasaref;
	}

	public void setLklasaref(Long lklasaref) {
		this.lklasaref = lklasaref;
	}

	public Integer getByrabatowy() {
		return byrabatowy;
	}

	public void setByrabatowy(Integer byrabatowy) {
		this.byrabatowy = byrabatowy;
	}

	public Boolean getBwielewydan() {
		return bwielewydan;
	}

	public void setBwielewydan(Boolean bwielewydan) {
		this.bwielewydan = bwielewydan;
	}

	public String getKlasaguid() {
		return klasaguid;
	}

	public void setKlasaguid(String klasaguid) {
		this.klasaguid = klasaguid;
	}

	public String getPoziomnarzutuguid() {
		return poziomnarzutuguid;
	}

	public void setPoziomnarzutuguid(String poziomnarzutuguid) {
		this.poziomnarzutuguid = poziomnarzutuguid;
	}

	public Integer getNtypmetki() {
		return ntypmetki;
	}

	/**
	 * ntypmetki and ntypetykiety are separate Integer fields; setting one does not change the
	 * other.
	 */
	public void setNtypmetki(Integer ntypmetki) {
		this.ntypmetki = ntypmetki;
	}

	
	public String getCommissiongroupguid() {
		return commissiongroupguid;
	}

	
	public void setCommissiongroupguid(String commissiongroupguid) {
		this.commissiongroupguid = commissiongroupguid;
	}

	
	public Long getCommissiongroupid() {
		return commissiongroupid;
	}

	
	public void setCommissiongroupid(Long commissiongroupid) {
		this.commissiongroupid = commissiongroupid;
	}

	
	/**
	 * Returns the wrapper itself, so the result can be null; unboxing it straight into a boolean
	 * would then throw NullPointerException.
	 */
	public Boolean getAlternativepricesallowed() {
		return alternativepricesallowed;
	}

	
	public void setAlternativepricesallowed(Boolean alternativepricesallowed) {
		this.alternativepricesallowed = alternativepricesallowed;
	}

	
	public String getClassification_code() {
		return classification_code;
	}

	
	public void setClassification_code(String classification_code) {
		this.classification_code = classification_code;
	}

	
	public Long getClassification_id() {
		return classification_id;
	}

	
	/**
	 * Like every setter here, it writes only its own field and accepts null.
	 */
	public void setClassification_id(Long classification_id) {
		this.classification_id = classification_id;
	}

	
	
	
	
}

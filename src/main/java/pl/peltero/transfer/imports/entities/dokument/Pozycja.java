/*
 * Holds one line item of an imported document in mutable, nullable fields that are filled through
 * setters and read back through getters. clear() resets every field so the instance starts empty
 * again. Most accessors store and return values unchanged. The advance (zaliczki) getters are the
 * exception: they derive a missing percentage or amount from the sale price and quantity, then
 * cache the result in the field. Corrected (popr_) fields mirror the base ones and are derived
 * separately from them.
 */
package pl.peltero.transfer.imports.entities.dokument;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.docentities.Pallet;
import pl.peltero.transfer.imports.entities.docentities.Towar;

public class Pozycja extends BaseImportEntity {
	
	
	
	private Long pozycjaid;
	private Integer lp;
	
	/**
	 * Created eagerly so getTowar() returns an object before any setter runs.
	 */
	private Towar towar = new Towar();
	
	private Long pozycja_zamowid, pozycja_finansid, pozycja_magazid, pozycja_pierwotnaid;
	
	private Long id_parag;
	private Long lp_poz_parag;
	private Long pomocid;
	
	private Integer jm;
	
	private Integer vat;
	
	/**
	 * cena_sprz and ilosc also feed the advance getters, so changing them after an advance value
	 * has been derived does not update the cached result.
	 */
	private Double cena_sprz,cena_zak,cena_zak_waluta,cena_zak_brutto,ilosc,cena_przed_rab;
	
	private Integer popr_vat;
	/**
	 * popr_cena_sprz and popr_ilosc drive only the popr_ advance getters, never the uncorrected
	 * ones.
	 */
	private Double popr_cena_sprz,popr_cena_zak,popr_cena_zak_brutto,popr_ilosc;
	
	private Integer zmianastanu;
	private Integer dostawaukonczona;
	
	private Integer metkowany;
	
	
	//Informacja o numerze zamówienia
	private String pozycja_nr_zam;
	//Informacja o pozycji zam
	private Integer pozycja_nr_zam_poz;
	
	private Pallet pallet;

	//informacja o numerze dokumentu obcego
	private String nr_dokumentu_obcego;
	
	private String nr_palety;
	
	private Double discount_value;
	private Double corrected_discount_value;
	
	private String classification_code;
	private Long classification_id;

	/**
	 * Starts as an empty list rather than null, so callers can add to getDocument_position_infos()
	 * directly.
	 */
	private List<DocumentPositionInfo> document_position_infos = new ArrayList<DocumentPositionInfo>();

	
	/**
	 * In each percent/amount pair, the caller sets one value and the getters derive the other on
	 * first read. The percent is a fraction of price times quantity, not multiplied by 100.
	 */
	private Double procent_zaliczki,popr_procent_zaliczki,kwota_zaliczki,popr_kwota_zaliczki;
	
	private Long dokref;
	
		
	@Override
	public void clear() {
		pozycjaid = null;
		lp = null;
		// Empties the existing Towar in place rather than replacing it, so anyone still holding
		// the reference from getTowar() sees it cleared too.
		towar.clear();
		
		pozycja_zamowid = null;
		pozycja_finansid = null;
		pozycja_magazid = null;
		pozycja_pierwotnaid = null;
		id_parag  = null;
		lp_poz_parag = null;
		pomocid = null;
		jm=null;
		vat=null;
		cena_sprz=null;
		cena_zak=null;
		cena_zak_waluta=null;
		cena_zak_brutto=null;
		ilosc=null;
		cena_przed_rab=null;
		popr_vat=null;
		popr_cena_sprz=null;
		popr_cena_zak=null;
		popr_cena_zak_brutto=null;
		popr_ilosc=null;
		zmianastanu=null;
		dostawaukonczona=null;
		metkowany=null;
		dokref=null;
		procent_zaliczki=null;
		popr_procent_zaliczki=null;
		kwota_zaliczki=null;
		popr_kwota_zaliczki=null;
		pozycja_nr_zam = null;
		pozycja_nr_zam_poz = null;
		pallet = null;
		nr_dokumentu_obcego = null;
		// Clears the list object in place; if setDocument_position_infos supplied a caller's list,
		// that caller's list is emptied as well.
		document_position_infos.clear();
		nr_palety = null;
		corrected_discount_value = null;
		discount_value = null;

		classification_code = null;
		classification_id = null;
	}

	public Double getCena_przed_rab() {
		return cena_przed_rab;
	}


	public Double getCena_sprz() {
		return cena_sprz;
	}


	public Double getCena_zak() {
		return cena_zak;
	}


	public Double getCena_zak_waluta() {
		return cena_zak_waluta;
	}


	public Double getCena_zak_brutto() {
		return cena_zak_brutto;
	}


	public Double getIlosc() {
		return ilosc;
	}

	public Integer getJm() {
		return jm;
	}

	public Integer getLp() {
		return lp;
	}

	public Double getPopr_cena_sprz() {
		return popr_cena_sprz;
	}

	public Double getPopr_cena_zak() {
		return popr_cena_zak;
	}

	public Double getPopr_cena_zak_brutto() {
		return popr_cena_zak_brutto;
	}

	public Double getPopr_ilosc() {
		return popr_ilosc;
	}

	public Integer getPopr_vat() {
		return popr_vat;
	}

	public Long getPozycja_finansid() {
		return pozycja_finansid;
	}

	public Long getPozycja_magazid() {
		return pozycja_magazid;
	}

	public Long getPozycja_pierwotnaid() {
		return pozycja_pierwotnaid;
	}

	public Long getId_parag() {
		return id_parag;
	}

	public Long getLp_poz_parag() {
		return lp_poz_parag;
	}

	public Long getPozycja_zamowid() {
		return pozycja_zamowid;
	}

	public Long getPozycjaid() {
		return pozycjaid;
	}

	public Integer getVat() {
		return vat;
	}

	public void setCena_przed_rab(Double cena_przed_rab) {
		this.cena_przed_rab = cena_przed_rab;
	}

	public void setCena_sprz(Double cena_sprz) {
		this.cena_sprz = cena_sprz;
	}

	public void setCena_zak(Double cena_zak) {
		this.cena_zak = cena_zak;
	}

	public void setCena_zak_waluta(Double cena_zak_waluta) {
		this.cena_zak_waluta = cena_zak_waluta;
	}

	public void setCena_zak_brutto(Double cena_zak_brutto) {
		this.cena_zak_brutto = cena_zak_brutto;
	}

	public void setIlosc(Double ilosc) {
		this.ilosc = ilosc;
	}

	public void setJm(Integer jm) {
		this.jm = jm;
	}

	public void setLp(Integer lp) {
		this.lp = lp;
	}

	public void setPopr_cena_sprz(Double popr_cena_sprz) {
		this.popr_cena_sprz = popr_cena_sprz;
	}

	public void setPopr_cena_zak(Double popr_cena_zak) {
		this.popr_cena_zak = popr_cena_zak;
	}

	public void setPopr_cena_zak_brutto(Double popr_cena_zak_brutto) {
		this.popr_cena_zak_brutto = popr_cena_zak_brutto;
	}

	public void setPopr_ilosc(Double popr_ilosc) {
		this.popr_ilosc = popr_ilosc;
	}

	public void setPopr_vat(Integer popr_vat) {
		this.popr_vat = popr_vat;
	}

	public void setPozycja_finansid(Long pozycja_finansid) {
		this.pozycja_finansid = pozycja_finansid;
	}

	public void setPozycja_magazid(Long pozycja_magazid) {
		this.pozycja_magazid = pozycja_magazid;
	}

	public void setPozycja_pierwotnaid(Long pozycja_pierwotnaid) {
		this.pozycja_pierwotnaid = pozycja_pierwotnaid;
	}

	public void setId_parag(Long id_parag) {
		this.id_parag = id_parag;
	}

	public void setLp_poz_parag(Long lp_poz_parag) {
		this.lp_poz_parag = lp_poz_parag;
	}

	public void setPozycja_zamowid(Long pozycja_zamowid) {
		this.pozycja_zamowid = pozycja_zamowid;
	}

	public void setPozycjaid(Long pozycjaid) {
		this.pozycjaid = pozycjaid;
	}

	public void setVat(Integer vat) {
		this.vat = vat;
	}

	public Long getPomocid() {
		return pomocid;
	}

	public void setPomocid(Long pomocid) {
		this.pomocid = pomocid;
	}

	public Long getDokref() {
		return dokref;
	}

	/**
	 * Unboxes dokref, so it throws NullPointerException when dokref is null, for example right
	 * after clear().
	 */
	public long getDokrefVal() {
		return dokref;
	}

	public void setDokref(Long dokref) {
		this.dokref = dokref;
	}
	
	/**
	 * Boxes a primitive id; the Long overload above accepts null, this one cannot.
	 */
	public void setDokref(long dokref){
		this.dokref = new Long(dokref);
	}

	public Towar getTowar() {
		return towar;
	}

	/**
	 * The Towar must not be null when clear() runs, because clear() calls clear() on it.
	 */
	public void setTowar(Towar towar) {
		this.towar = towar;
	}

	public Integer getZmianastanu() {
		return zmianastanu;
	}

	public void setZmianastanu(Integer zmianastanu) {
		this.zmianastanu = zmianastanu;
	}

	public Integer getDostawaukonczona() {
		return dostawaukonczona;
	}

	public void setDostawaukonczona(Integer dostawaukonczona) {
		this.dostawaukonczona = dostawaukonczona;
	}
	
	public Integer getMetkowany() {
		return metkowany;
	}
	
	public void setMetkowany(Integer metkowany) {
		this.metkowany = metkowany;
	}


	/**
	 * Derives the advance fraction when only the amount is known and stores it. Example:
	 * kwota_zaliczki 50, cena_sprz 10, ilosc 20 gives 50 / 200 = 0.25. A zero price or quantity
	 * does not throw: Double division yields Infinity, or NaN when the amount is also zero, and
	 * that value is cached. The stored value stays until setProcent_zaliczki(null) or clear().
	 */
	public Double getProcent_zaliczki() {
		
		if (procent_zaliczki == null && kwota_zaliczki != null && cena_sprz != null && ilosc != null) {
			procent_zaliczki = kwota_zaliczki / (cena_sprz * ilosc);
		} 
		return procent_zaliczki;
		
		
	}

	public void setProcent_zaliczki(Double procent_zaliczki) {
		this.procent_zaliczki = procent_zaliczki;
	}

	/**
	 * Same derivation on the corrected fields only: popr_kwota_zaliczki 30, popr_cena_sprz 10,
	 * popr_ilosc 12 gives 30 / 120 = 0.25, cached in popr_procent_zaliczki.
	 */
	public Double getPopr_procent_zaliczki() {
		
		if (popr_procent_zaliczki == null && popr_kwota_zaliczki != null && popr_cena_sprz != null && popr_ilosc != null) {
			popr_procent_zaliczki = popr_kwota_zaliczki /(popr_cena_sprz * popr_ilosc);
		}
		return popr_procent_zaliczki;
	}

	public void setPopr_procent_zaliczki(Double popr_procent_zaliczki) {
		this.popr_procent_zaliczki = popr_procent_zaliczki;
	}

	/**
	 * Inverse of getProcent_zaliczki: with percent 0.25, price 10 and quantity 20 it stores and
	 * returns 50. If both percent and amount are null it returns null. If both are set they are
	 * returned as given, with no check that they agree.
	 */
	public Double getKwota_zaliczki() {
		if (kwota_zaliczki == null && procent_zaliczki != null && cena_sprz != null && ilosc != null) {
			kwota_zaliczki = procent_zaliczki * cena_sprz * ilosc;
		}
		
		return kwota_zaliczki;
	}

	public void setKwota_zaliczki(Double kwota_zaliczki) {
		this.kwota_zaliczki = kwota_zaliczki;
	}

	/**
	 * Corrected-field version: popr percent 0.1, price 8, quantity 5 gives 0.1 * 8 * 5 = 4, cached
	 * in popr_kwota_zaliczki.
	 */
	public Double getPopr_kwota_zaliczki() {
		
		if (popr_kwota_zaliczki == null && popr_procent_zaliczki != null && popr_cena_sprz != null && popr_ilosc != null) {
			popr_kwota_zaliczki = popr_procent_zaliczki * popr_cena_sprz * popr_ilosc;
		}
		return popr_kwota_zaliczki;
		
	}

	public void setPopr_kwota_zaliczki(Double popr_kwota_zaliczki) {
		this.popr_kwota_zaliczki = popr_kwota_zaliczki;
	}

	public String getPozycja_nr_zam() {
		return pozycja_nr_zam;
	}

	public void setPozycja_nr_zam(String pozycja_nr_zam) {
		this.pozycja_nr_zam = pozycja_nr_zam;
	}

	public Integer getPozycja_nr_zam_poz() {
		return pozycja_nr_zam_poz;
	}

	public void setPozycja_nr_zam_poz(Integer pozycja_nr_zam_poz) {
		this.pozycja_nr_zam_poz = pozycja_nr_zam_poz;
	}

	public Pallet getPallet() {
		return pallet;
	}

	public void setPallet(Pallet pallet) {
		this.pallet = pallet;
	}

	public String getNr_dokumentu_obcego() {
		return nr_dokumentu_obcego;
	}

	public void setNr_dokumentu_obcego(String nr_dokumentu_obcego) {
		this.nr_dokumentu_obcego = nr_dokumentu_obcego;
	}

	public List<DocumentPositionInfo> getDocument_position_infos() {
		return document_position_infos;
	}

	/**
	 * Replaces the list reference without copying, so a later clear() empties the list passed in
	 * here. The list must not be null, since clear() calls clear() on it.
	 */
	public void setDocument_position_infos(List<DocumentPositionInfo> document_position_infos) {
		this.document_position_infos = document_position_infos;
	}

	public void setNr_palety(String nr_palety) {
		this.nr_palety = nr_palety;
	}

	public String getNr_palety() {
		return nr_palety;
	}

	public void setDiscount_value(Double discount_value) {
		this.discount_value = discount_value;
	}

	public Double getDiscount_value() {
		return discount_value;
	}

	public void setCorrected_discount_value(Double corrected_discount_value) {
		this.corrected_discount_value = corrected_discount_value;
	}

	public Double getCorrected_discount_value() {
		return corrected_discount_value;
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

	public void setClassification_id(Long classification_id) {
		this.classification_id = classification_id;
	}
}

/*
 * Holds one imported turnover row: date, article and group indexes, byvat and ue flags, supplier,
 * promotion data, quantity and value amounts, and the financial transaction type. Every field
 * starts null, and clear() nulls every field and calls clear() on the supplier it already holds
 * instead of creating a new one. Many numeric fields have both a boxed and a primitive setter, and
 * most have a *Val getter that unboxes. calcDwtymiloscpromo gives the quantity when a promotion
 * reference is set and 0 otherwise.
 */
package pl.peltero.transfer.imports.entities;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.docentities.Firma;

public class Obrot extends BaseImportEntity{

    /*
DATE    D   Data
SARTINDEX   S   Indeks artykułu – 50 znaków
SGRINDEX	S	Indeks grupy towarowej – 50 znaków
BYVAT   I   Czy wartość jest bezwzględna (brutto)
UE  I   =0 - resty krajowe, =1 - resty EU
SUPPLIER_GUID   S   GUID dostawcy
PROMOCJAGUID    S   GUID promocji – jeżeli promocja głowna( promocja zbiorcza) wpisać słówko GŁÓWNA
NNRWYDANIA  I   Nr wydania/lata
DILOSC  D   Ilość
DWARTSPRZZAK    D   Wartośc sprzedaży
DWARTSPRZBRUT   D   Wartosc brutto
DWARTSPRZVAT    D   Danina vatowska
DWARTZAKVAT Danina vatowska zakupu
DWARTRABAT	D	Rabat
FINANCIALTRANSACTIONTYPEGUID	S	ID typu transakcji finansowej
LTOWARREF   L   Id artykułu
LPROMOCJAREF    L   Id promocji
FINANCIALTRANSACTIONTYPEID	L	Rodzaj transakcji rozliczenia(KAWE) ustalone przez Optimum - wybierane wg grup artykułów(-1 lub puste jak nie dotyczy)
    */

    private Date date;
    private String sartindex;
    private String sgrindex;
    private Integer byvat;
    private Integer ue;
    /**
     * Created when the object is built, so it is non-null unless setSupplier is given null.
     * clear() depends on this because it calls supplier.clear() rather than assigning a new Firma.
     */
    private Firma supplier = new Firma();
    private String promocjaguid;
    private Integer nnrwydania;

    private Double dilosc;
    private Double dwartsprzzak;
    private Double dwartsprzbrut;
    private Double dwartsprzvat;
    private Double dwartzakvat;
    private Double dwartrabat;
    
    private String financialtransactiontypeguid;
    
    private Long ltowarref;
    /**
     * Changed only through its setters and clear(). calcDwtymiloscpromo computes a value but never
     * writes it here, so this field keeps whatever was last set.
     */
    private Double dwtymiloscpromo;
    private Long lpromocjaref;
    /**
     * Has only a boxed getter and setter, with no *Val variant, so a null value passes through
     * unchanged.
     */
    private Long financialtransactiontypeid;

    @Override
    public void clear() {
        date=null;
        sartindex=null;
        sgrindex=null;
        byvat=null;
        ue=null;
        // Resets the existing supplier in place, so anyone holding the reference from getSupplier
        // sees the cleared state.
        supplier.clear();
        promocjaguid=null;
        nnrwydania = null;

        dilosc=null;
        dwartsprzzak=null;
        dwartsprzbrut=null;
        dwartsprzvat=null;
        dwartzakvat=null;
        dwartrabat=null;
        
        financialtransactiontypeguid=null;
        
    	ltowarref=null;
    	dwtymiloscpromo=null;
    	lpromocjaref = null;
    	financialtransactiontypeid = null;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getSartindex() {
        return sartindex;
    }

    /**
     * Trims surrounding whitespace, so "  A123 " is stored as "A123". Null is stored as null
     * rather than trimmed, which would throw.
     */
    public void setSartindex(String sartindex) {
        if(sartindex!=null) {
            this.sartindex = sartindex.trim();
        }
        else this.sartindex=null;
    }

    public String getSgrindex() {
        return sgrindex;
    }

    /**
     * Trims the same way as setSartindex, and null stays null.
     */
    public void setSgrindex(String sgrindex) {
        if(sgrindex!=null) this.sgrindex = sgrindex.trim();
        else this.sgrindex=null;
    }

    public Integer getByvat() {
        return byvat;
    }

    public void setByvat(Integer byvat) {
        this.byvat = byvat;
    }

    public Integer getUe() {
        return ue;
    }

    public void setUe(Integer ue) {
        this.ue = ue;
    }

    /**
     * Reads a missing ue as 1, while getUe still returns null. A stored 0 is returned as 0, not
     * replaced.
     */
    public Integer getUeDefault() {
        return ue==null?new Integer(1):ue;
    }


    public Long getLpromocjaref() {
        return lpromocjaref;
    }

    /**
     * Unboxes the field, so calling it while lpromocjaref is null throws NullPointerException.
     * Check getLpromocjaref first.
     */
    public long getLpromocjarefVal() {
        return lpromocjaref;
    }

    public void setLpromocjaref(Long lpromocjaref) {
        this.lpromocjaref = lpromocjaref;
    }

    /**
     * Overload for primitive callers. A long argument picks this one and boxes it, while a Long
     * argument, which may be null, picks the other.
     */
    public void setLpromocjaref(long lpromocjaref) {
        this.lpromocjaref = new Long(lpromocjaref);
    }

    public Integer getNnrwydania() {
        return nnrwydania;
    }

    public void setNnrwydania(Integer nnrwydania) {
        this.nnrwydania = nnrwydania;
    }

    public Double getDilosc() {
        return dilosc;
    }

    /**
     * Like the other *Val getters, this unboxes the field and throws NullPointerException when the
     * quantity was never set.
     */
    public double getDiloscVal() {
        return dilosc;
    }

    public void setDilosc(Double dilosc) {
        this.dilosc = dilosc;
    }

    public void setDilosc(double dilosc) {
        this.dilosc = new Double(dilosc);
    }

    public Double getDwartsprzzak() {
        return dwartsprzzak;
    }

    public double getDwartsprzzakVal() {
        return dwartsprzzak;
    }

    public void setDwartsprzzak(Double dwartsprzzak) {
        this.dwartsprzzak = dwartsprzzak;
    }

    public void setDwartsprzzak(double dwartsprzzak) {
        this.dwartsprzzak = new Double(dwartsprzzak);
    }

    public Double getDwartsprzbrut() {
        return dwartsprzbrut;
    }

    public double getDwartsprzbrutVal() {
        return dwartsprzbrut;
    }

    public void setDwartsprzbrut(Double dwartsprzbrut) {
        this.dwartsprzbrut = dwartsprzbrut;
    }

    public void setDwartsprzbrut(double dwartsprzbrut) {
        this.dwartsprzbrut = new Double(dwartsprzbrut);
    }

    public Double getDwartsprzvat() {
        return dwartsprzvat;
    }

    public double getDwartsprzvatVal() {
        return dwartsprzvat;
    }

    public void setDwartsprzvat(Double dwartsprzvat) {
        this.dwartsprzvat = dwartsprzvat;
    }

    public void setDwartsprzvat(double dwartsprzvat) {
        this.dwartsprzvat = new Double(dwartsprzvat);
    }

    public Double getDwartzakvat() {
        return dwartzakvat;
    }

    public double getDwartzakvatVal() {
        return dwartzakvat;
    }

    public void setDwartzakvat(Double dwartzakvat) {
        this.dwartzakvat = dwartzakvat;
    }

    public void setDwartzakvat(double dwartzakvat) {
        this.dwartzakvat = new Double(dwartzakvat);
    }

    public Double getDwartrabat() {
        return dwartrabat;
    }

    public double getDwartrabatVal() {
        return dwartrabat;
    }

    public void setDwartrabat(Double dwartrabat) {
        this.dwartrabat = dwartrabat;
    }

    public void setDwartrabat(double dwartrabat) {
        this.dwartrabat = new Double(dwartrabat);
    }

    public Long getLtowarref() {
        return ltowarref;
    }

    public long getLtowarrefVal() {
        return ltowarref;
    }

    public void setLtowarref(Long ltowarref) {
        this.ltowarref = ltowarref;
    }

    public void setLtowarref(long ltowarref) {
        this.ltowarref = new Long(ltowarref);
    }

    public Double getDwtymiloscpromo() {
        return dwtymiloscpromo;
    }

    public double getDwtymiloscpromoVal() {
        return dwtymiloscpromo;
    }

    public void setDwtymiloscpromo(Double dwtymiloscpromo) {
        this.dwtymiloscpromo = dwtymiloscpromo;
    }

    public void setDwtymiloscpromo(double dwtymiloscpromo) {
        this.dwtymiloscpromo = new Double(dwtymiloscpromo);
    }

    public Firma getSupplier() {
        return supplier;
    }

    /**
     * Replaces the held instance. Passing null makes a later clear() throw, because clear() calls
     * supplier.clear().
     */
    public void setSupplier(Firma value) {
        supplier = value;
    }

    public String getPromocjaguid() {
        return promocjaguid;
    }

    public void setPromocjaguid(String promocjaguid) {
        this.promocjaguid = promocjaguid;
    }

    /**
	 * @return the financialtransactiontypeguid
	 */
	public String getFinancialtransactiontypeguid() {
		return financialtransactiontypeguid;
	}

	/**
	 * @param financialtransactiontypeguid the financialtransactiontypeguid to set
	 */
	public void setFinancialtransactiontypeguid(String financialtransactiontypeguid) {
		this.financialtransactiontypeguid = financialtransactiontypeguid;
	}

	/**
	 * @return the financialtransactiontypeid
	 */
	public Long getFinancialtransactiontypeid() {
		return financialtransactiontypeid;
	}

	/**
	 * @param financialtransactiontypeid the financialtransactiontypeid to set
	 */
	public void setFinancialtransactiontypeid(Long financialtransactiontypeid) {
		this.financialtransactiontypeid = financialtransactiontypeid;
	}

	/**
	 * Returns the quantity only when a promotion reference is present. With lpromocjaref=7 and
	 * dilosc=3.5 it gives 3.5; with lpromocjaref=null it gives 0.0 whatever dilosc holds. If a
	 * reference is set and dilosc is null, getDiloscVal throws NullPointerException.
	 */
	public double calcDwtymiloscpromo() {
        return lpromocjaref != null ? getDiloscVal() : 0;
    }

}

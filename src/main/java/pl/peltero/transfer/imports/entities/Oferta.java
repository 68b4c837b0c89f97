/*
 * Holds one imported offer header: offer, supplier and currency identifiers, validity dates, name,
 * priority, a deletion flag and the rebate calculation type. It also holds defaults for gama,
 * three discounts, costs, order unit and external warehouse, plus the list of offer positions.
 * Every scalar field is boxed and stays null until set. clear() nulls each one and empties the
 * position list in place, so the same list object stays attached.
 */
package pl.peltero.transfer.imports.entities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Oferta extends BaseImportEntity {
    /*
    GUID    S   string(50)  Identyfikator oferty - unikalny
    DOSTAWCAGUID    S   string(50)  Identyfikator dostawcy - identyfikator z tabeli firma
    DATAOD     D   date    data od kiedy obejmuje oferta
    DATADO     D   date    data do kiedy obejmuje oferta
    SNAZWA     S   string(50)  Nazwa oferty
    NPRIORYTET    I   integer Priorytet oferty 1 oznacza najwyższy priorytet
    BDELETED    L   boolean Czy oferta usunięta
    CURRENCYGUID  S   String(50)
    REBATECALCULATIONTYPE I integer 2 – pobierać z pozycji 3 - poziom 3
    DOMYSLNAGAMAGUID     S
    DOMYSLNYUPUST1     D
    DOMYSLNYUPUST2     D
    DOMYSLNYUPUST3     D
    DOMYSLNEKOSZTY     D
    DOMYSLNAJMZAM    I integer
    DOMYSLNYEXTMAGAZYN S
    */
    private String guid;
    private String dostawcaguid;
    /**
     * No check ties dataod to datado; both dates are stored exactly as given, and either may be
     * null.
     */
    private Date dataod;
    private Date datado;
    private String snazwa;
    private Integer npriorytet;
    /**
     * A Boolean with three states: true, false, and null when never set. Unboxing a null value in
     * a condition throws NullPointerException.
     */
    private Boolean bdeleted;
    private Integer rebatecalculationtype;
    private String currencyguid;
    private String domyslnagamaguid;
    private Double domyslnyupust1;
    private Double domyslnyupust2;
    private Double domyslnyupust3;
    private Double domyslnekoszty;
    private Double defaultdeferredlogisticcost;
    private Integer domyslnajmzam;
    private String domyslnyextmagazyn;

    /**
     * Starts as an empty ArrayList, so the getter returns null only after setPozycjaOfertyList was
     * given null.
     */
    private List<OfertaPozycja> pozycjaOfertyList=new ArrayList<OfertaPozycja>();


    @Override
    public void clear() {
        guid=null;
        dostawcaguid=null;
        dataod=null;
        datado=null;
        snazwa=null;
        npriorytet=null;
        bdeleted=null;
        rebatecalculationtype=null;
        currencyguid=null;
        domyslnagamaguid=null;
        domyslnyupust1=null;
        domyslnyupust2=null;
        domyslnyupust3=null;
        domyslnekoszty=null;
        defaultdeferredlogisticcost=null;
        domyslnajmzam=null;
        domyslnyextmagazyn=null;
        // Empties the current list object rather than replacing it. A list handed to
        // setPozycjaOfertyList is therefore emptied too, and a null list makes this call throw.
        pozycjaOfertyList.clear();
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String ofertaguid) {
        this.guid = ofertaguid;
    }

    public String getDostawcaguid() {
        return dostawcaguid;
    }

    public void setDostawcaguid(String dostawcaguid) {
        this.dostawcaguid = dostawcaguid;
    }

    public Date getDataod() {
        return dataod;
    }

    public void setDataod(Date dataod) {
        this.dataod = dataod;
    }

    public Date getDatado() {
        return datado;
    }

    public void setDatado(Date datado) {
        this.datado = datado;
    }

    public String getSnazwa() {
        return snazwa;
    }

    public void setSnazwa(String snazwa) {
        this.snazwa = snazwa;
    }

    public Boolean getBdeleted() {
        return bdeleted;
    }

    public Integer getNpriorytet() {
        return npriorytet;
    }

    public void setBdeleted(Boolean bdeleted) {
        this.bdeleted = bdeleted;
    }

    public void setNpriorytet(Integer npriorytet) {
        this.npriorytet = npriorytet;
    }

    public Integer getRebatecalculationtype() {
        return rebatecalculationtype;
    }

    /**
     * Stored as given with no range check, so any integer is kept unchanged.
     */
    public void setRebatecalculationtype(Integer rebatecalculationtype) {
        this.rebatecalculationtype = rebatecalculationtype;
    }

    public String getCurrencyguid() {
        return currencyguid;
    }

    public void setCurrencyguid(String currencyguid) {
        this.currencyguid = currencyguid;
    }


    /**
     * Returns the stored list itself, not a copy. Items the caller adds show up in this offer and
     * are removed by clear().
     */
    public List<OfertaPozycja> getPozycjaOfertyList() {
        return pozycjaOfertyList;
    }

    /**
     * Keeps the reference as given, so the offer and the caller share one list afterwards. Null is
     * accepted but makes clear() throw.
     */
    public void setPozycjaOfertyList(List<OfertaPozycja> pozycjaOfertyList) {
        this.pozycjaOfertyList = pozycjaOfertyList;
    }

    public String getDomyslnagamaguid() {
        return domyslnagamaguid;
    }

    public void setDomyslnagamaguid(String domyslnagamaguid) {
        this.domyslnagamaguid = domyslnagamaguid;
    }

    public Integer getDomyslnajmzam() {
        return domyslnajmzam;
    }

    public void setDomyslnajmzam(Integer domyslnajmzam) {
        this.domyslnajmzam = domyslnajmzam;
    }

    public Double getDomyslnekoszty() {
        return domyslnekoszty;
    }

    public void setDomyslnekoszty(Double domyslnekoszty) {
        this.domyslnekoszty = domyslnekoszty;
    }

    public Double getDefaultdeferredlogisticcost() {
        return defaultdeferredlogisticcost;
    }

    public void setDefaultdeferredlogisticcost(Double defaultdeferredlogisticcost) {
        this.defaultdeferredlogisticcost = defaultdeferredlogisticcost;
    }

    public String getDomyslnyextmagazyn() {
        return domyslnyextmagazyn;
    }

    public void setDomyslnyextmagazyn(String domyslnyextmagazyn) {
        this.domyslnyextmagazyn = domyslnyextmagazyn;
    }

    /**
     * Each of the three default discounts is an independent boxed field with no check, so any one
     * of them may be null on its own.
     */
    public Double getDomyslnyupust1() {
        return domyslnyupust1;
    }

    public void setDomyslnyupust1(Double domyslnyupust1) {
        this.domyslnyupust1 = domyslnyupust1;
    }

    public Double getDomyslnyupust2() {
        return domyslnyupust2;
    }

    public void setDomyslnyupust2(Double domyslnyupust2) {
        this.domyslnyupust2 = domyslnyupust2;
    }

    public Double getDomyslnyupust3() {
        return domyslnyupust3;
    }

    public void setDomyslnyupust3(Double domyslnyupust3) {
        this.domyslnyupust3 = domyslnyupust3;
    }
}

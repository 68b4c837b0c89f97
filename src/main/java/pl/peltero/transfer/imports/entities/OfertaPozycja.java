package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

/**
 * One offer position from the layout below, held in an Oferta's position list. clear() nulls every
 * field so the instance can be reused for the next position.
 */
public class OfertaPozycja extends BaseImportEntity {
    /*
    LOFERTAPOZREF    L   id Identyfikator pozycji oferty - wygenerowany z ewigilatora
    SARTINDEX   S   index artykułu (towaru) - jezeli nie ma indexu artykułu w systemie zostanie pominięta
    GAMAGUID    S   GUID gamy
    DCENAKAT    D   double cena katalogowa
    DCENAZAK    D   double cena zakupu - od dostawcy bez uwzględnienia bazowych rabatów/upów - jeżeli nie podano, a podano rabaty, zostanie obliczona
    DSUGCENASPRZ    D   double sugerowana cena sprzedaży
    DUPUST1     D   double
    DUPUST2     D   double
    DUPUST3     D   double
    DKOSZTY     D   double
    NJMZAM    I   integer jednostka zamówienia numer 0, 1 lub 2
    DSZTUKWOPAK	D
    SINDEXTOWARUDOST  S   indeks (towaru) u dostawcy, jezeli pole to będzie puste, zostanie uzupełnione indeksem towaru (na poziomie optimum)
    SEXTMAGAZYN  S zewnetrzny magazyn
    BDELETED    L   boolean usunięta oferta
     */

    private Long lofertapozref;
    /**
     * Stored as given, without the trimming that Obrot applies to its index.
     */
    private String sartindex;
    private String gamaguid;
    private Double dcenakat;
    /**
     * Nothing in this class derives the price from dupust1..3 when it is missing; null is kept.
     */
    private Double dcenazak;
    private Double dsugcenasprz;
    private Double dupust1;
    private Double dupust2;
    private Double dupust3;
    private Double dkoszty;
    /**
     * The layout allows 0, 1 or 2. The setter accepts any Integer, including null.
     */
    private Integer njmzam;
    private Double dsztukwopak;
    /**
     * Stays null when absent; this class never falls back to sartindex.
     */
    private String sindextowarudost;
    private String sextmagazyn;
    /**
     * Boxed, so null after clear() means not supplied rather than false.
     */
    private Boolean bdeleted;
    /**
     * This field and the three below are not in the layout above, but clear() resets them like the
     * rest.
     */
    private String sourcesupplierguid;
    private Double purchaseunitcapacity;
    private String bean;
	private Double deferredlogisticcost;

    @Override
    public void clear() {
        lofertapozref=null;
        sartindex=null;
        gamaguid=null;
        dcenakat=null;
        dcenazak=null;
        dsugcenasprz=null;
        dupust1 = null;
        dupust2 = null;
        dupust3 = null;
        dkoszty = null;
        njmzam = null;
        dsztukwopak=null;
        sindextowarudost=null;
        sextmagazyn=null;
        bdeleted = null;
        sourcesupplierguid=null;
        purchaseunitcapacity=null;
        bean=null;
        deferredlogisticcost=null;
    }

    public Long getLofertapozref() {
        return lofertapozref;
    }

    public void setLofertapozref(Long lofertapozref) {
        this.lofertapozref = lofertapozref;
    }

    public String getSartindex() {
        return sartindex;
    }

    public void setSartindex(String sartindex) {
        this.sartindex = sartindex;
    }

    public String getGamaguid() {
        return gamaguid;
    }

    public void setGamaguid(String gamaguid) {
        this.gamaguid = gamaguid;
    }

    public Double getDcenakat() {
        return dcenakat;
    }

    public void setDcenakat(Double dcenakat) {
        this.dcenakat = dcenakat;
    }

    public Double getDcenazak() {
        return dcenazak;
    }

    public void setDcenazak(Double dcenazak) {
        this.dcenazak = dcenazak;
    }

    public Double getDsugcenasprz() {
        return dsugcenasprz;
    }

    public void setDsugcenasprz(Double dsugcenasprz) {
        this.dsugcenasprz = dsugcenasprz;
    }

    public Double getDupust1() {
        return dupust1;
    }

    public void setDupust1(Double dupust1) {
        this.dupust1 = dupust1;
    }

    public Double getDupust2() {
        return dupust2;
    }

    public void setDupust2(Double dupust2) {
        this.dupust2 = dupust2;
    }

    public Double getDupust3() {
        return dupust3;
    }

    public void setDupust3(Double dupust3) {
        this.dupust3 = dupust3;
    }

    public Double getDkoszty() {
        return dkoszty;
    }

    public void setDkoszty(Double dkoszty) {
        this.dkoszty = dkoszty;
    }

    public Integer getNjmzam() {
        return njmzam;
    }

    public void setNjmzam(Integer njmzam) {
        this.njmzam = njmzam;
    }

    public Double getDsztukwopak() {
        return dsztukwopak;
    }

    public void setDsztukwopak(Double dsztukwopak) {
        this.dsztukwopak = dsztukwopak;
    }

    public String getSindextowarudost() {
        return sindextowarudost;
    }

    public void setSindextowarudost(String sindextowarudost) {
        this.sindextowarudost = sindextowarudost;
    }

    public String getSextmagazyn() {
        return sextmagazyn;
    }

    public void setSextmagazyn(String sextmagazyn) {
        this.sextmagazyn = sextmagazyn;
    }

    public Boolean getBdeleted() {
        return bdeleted;
    }

    public void setBdeleted(Boolean bdeleted) {
        this.bdeleted = bdeleted;
    }

    public String getSourcesupplierguid() {
        return sourcesupplierguid;
    }

    public void setSourcesupplierguid(String sourcesupplierguid) {
        this.sourcesupplierguid=sourcesupplierguid;
    }

    public Double getPurchaseunitcapacity() {
        return purchaseunitcapacity;
    }

    public void setPurchaseunitcapacity(Double purchaseunitcapacity) {
        this.purchaseunitcapacity = purchaseunitcapacity;
    }

    public String getBean() {
        return bean;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    public Double getDeferredlogisticcost() {
        return deferredlogisticcost;
    }

    public void setDeferredlogisticcost(Double deferredlogisticcost) {
        this.deferredlogisticcost = deferredlogisticcost;
    }
    
}

/*
 * Holds one company record as 63 nullable scalar fields plus a list of ContactInfo entries, each
 * exposed through a plain getter and setter with no validation. The constructor must create the
 * contact list before it calls clear(), because clear() empties that list in place rather than
 * replacing it. After clear(), every scalar field declared here is null, and the list is empty but
 * is still the same object, so code holding it from getContactdata() sees it emptied. Values are
 * assigned and returned verbatim; the class never converts or combines them.
 */
package pl.peltero.transfer.imports.entities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

/**
 * Overrides clear() from BaseImportEntity without calling super.clear(), so the override resets
 * only the fields declared in this class.
 */
public class Firma extends BaseImportEntity {
    private Long lfirmaref;
    private String snazwa;
    private String skrnazwa;
    /**
     * Integer, Long and Double fields are wrappers so that an absent value stays null; unboxing
     * one to int, long or double throws NullPointerException when it is null.
     */
    private Integer bytypfirmy;
    private Integer inrfirmy;
    private String snip;
    private String skraj;
    private String country_code;
    private String smiasto;
    private String sulica;
    private String skod;
    private String stel1;
    private String stel2;
    private String sfax;
    private String sbank;
    private String skonto;
    private String skontocc;
    private String spobox;
    private String suwagi;
    private Integer nplatnikvat;
    /**
     * Held by reference: neither the setter nor the getter copies the Date.
     */
    private Date datawyddoktozs;
    private String spesel;
    private String regon;
    private String snrdowtozs;
    private String sdowtozswydanyprzez;
    private Integer ndniterminuplatn;
    private Integer bystatusaktywnosci;
    private String snazwisko;
    private String simie;
    private String sident1;
    private String sident2;
    private Integer iidentyfiktowwdost;
    private String semail;
    private String stel3;
    private String stel4;
    private String stel5;
    private String sfax2;
    private String sfax3;
    private String sfax4;
    private String sfax5;
    private String sosobakontaktowa;
    private String platnoscguid;
    private Integer npodtyp;
    private Integer npriorytet;
    private String guid;
    private String centralaguid;
    private String skontoksiegowe;
    private Long iidentyfikator;
    private String seuronipprefix;
    /**
     * Three-valued: null when unset, otherwise true or false.
     */
    private Boolean bdostawatylkodozamowienia;
    private Integer nsposobwysylaniazamowienia;
    private Integer ndniterminudostawy;
    private Double dfranco;
    private String sorderdeliveryarguments;
    private String currency;
    private Long currencyid;
    private Integer nfrancotype;
    private Integer nfrancounit;
    private Integer ncommissioncalculationtype;
    /**
     * Double amounts use binary floating point, so a value such as 0.1 is not held exactly; for
     * example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private Double dmincommission;
    private Double dconstcommission;
    private Integer splittablevatsaleonsiteallowed;
    /**
     * Non-null from construction onward unless setContactdata(null) is called; clear() and any
     * caller adding contacts through getContactdata() depend on it being non-null.
     */
    private List<ContactInfo> contactdata;
    private Double freedeliverythreshold;

    /**
     * The list has to exist before clear() runs, because clear() calls contactdata.clear();
     * swapping these two lines would throw NullPointerException on every construction.
     */
    public Firma() {
        this.contactdata = new ArrayList<ContactInfo>();
        clear();
    }

    /**
     * Nulls the 63 scalar fields and then empties the contact list. skontocc and
     * freedeliverythreshold sit near the end rather than in declaration order, which has no effect
     * because each assignment is independent. A field added to the class needs a matching line
     * here, or it survives a reset.
     */
    @Override
    public void clear() {
        lfirmaref = null;
        snazwa = null;
        skrnazwa = null;
        bytypfirmy = null;
        inrfirmy = null;
        snip = null;
        skraj = null;
        country_code = null;
        smiasto = null;
        sulica = null;
        skod = null;
        stel1 = null;
        stel2 = null;
        sfax = null;
        sbank = null;
        skonto = null;
        spobox = null;
        suwagi = null;
        nplatnikvat = null;
        datawyddoktozs = null;
        spesel = null;
        regon = null;
        snrdowtozs = null;
        sdowtozswydanyprzez = null;
        ndniterminuplatn = null;
        bystatusaktywnosci = null;
        snazwisko = null;
        simie = null;
        sident1 = null;
        sident2 = null;
        iidentyfiktowwdost = null;
        semail = null;
        stel3 = null;
        stel4 = null;
        stel5 = null;
        sfax2 = null;
        sfax3 = null;
        sfax4 = null;
        sfax5 = null;
        sosobakontaktowa = null;
        platnoscguid = null;
        npodtyp = null;
        npriorytet = null;
        guid = null;
        centralaguid = null;
        skontoksiegowe = null;
        iidentyfikator = null;
        seuronipprefix = null;
        bdostawatylkodozamowienia = null;
        nsposobwysylaniazamowienia = null;
        ndniterminudostawy = null;
        dfranco = null;
        sorderdeliveryarguments = null;
        currency = null;
        currencyid = null;
        nfrancotype = null;
        nfrancounit = null;
        ncommissioncalculationtype = null;
        dmincommission = null;
        dconstcommission = null;
        splittablevatsaleonsiteallowed = null;
        skontocc = null;
        freedeliverythreshold = null;
        // Empties the existing list instead of assigning a new one, so the object keeps one list
        // unless setContactdata() swaps it; this throws NullPointerException if that list was set
        // to null.
        contactdata.clear();
    }

    /**
     * Getters return their fields directly; wrapper results can be null, including right after
     * construction, because the constructor calls clear().
     */
    public Long getLfirmaref() {
        return lfirmaref;
    }

    public String getSnazwa() {
        return snazwa;
    }

    public String getSkrnazwa() {
        return skrnazwa;
    }

    public Integer getBytypfirmy() {
        return bytypfirmy;
    }

    public Integer getInrfirmy() {
        return inrfirmy;
    }

    public String getSnip() {
        return snip;
    }

    public String getSkraj() {
        return skraj;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getSmiasto() {
        return smiasto;
    }

    public String getSulica() {
        return sulica;
    }

    public String getSkod() {
        return skod;
    }

    public String getStel1() {
        return stel1;
    }

    public String getStel2() {
        return stel2;
    }

    public String getSfax() {
        return sfax;
    }

    public String getSbank() {
        return sbank;
    }

    public String getSkonto() {
        return skonto;
    }

    public String getSkontocc() {
        return skontocc;
    }

    public String getSpobox() {
        return spobox;
    }

    public String getSuwagi() {
        return suwagi;
    }

    public Integer getNplatnikvat() {
        return nplatnikvat;
    }

    /**
     * Returns the stored Date instance itself, so changes the caller makes to it reach this
     * record.
     */
    public Date getDatawyddoktozs() {
        return datawyddoktozs;
    }

    public String getSpesel() {
        return spesel;
    }

    public String getRegon() {
        return regon;
    }

    public String getSnrdowtozs() {
        return snrdowtozs;
    }

    public String getSdowtozswydanyprzez() {
        return sdowtozswydanyprzez;
    }

    public Integer getNdniterminuplatn() {
        return ndniterminuplatn;
    }

    public Integer getBystatusaktywnosci() {
        return bystatusaktywnosci;
    }

    public String getSnazwisko() {
        return snazwisko;
    }

    public String getSimie() {
        return simie;
    }

    public String getSident1() {
        return sident1;
    }

    public String getSident2() {
        return sident2;
    }

    public Integer getIidentyfiktowwdost() {
        return iidentyfiktowwdost;
    }

    public String getSemail() {
        return semail;
    }

    public String getStel3() {
        return stel3;
    }

    public String getStel4() {
        return stel4;
    }

    public String getStel5() {
        return stel5;
    }

    public String getSfax2() {
        return sfax2;
    }

    public String getSfax3() {
        return sfax3;
    }

    public String getSfax4() {
        return sfax4;
    }

    public String getSfax5() {
        return sfax5;
    }

    public String getSosobakontaktowa() {
        return sosobakontaktowa;
    }

    public String getPlatnoscguid() {
        return platnoscguid;
    }

    public Integer getNpodtyp() {
        return npodtyp;
    }

    public Integer getNpriorytet() {
        return npriorytet;
    }

    public String getGuid() {
        return guid;
    }

    public String getCentralaguid() {
        return centralaguid;
    }

    public String getSkontoksiegowe() {
        return skontoksiegowe;
    }

    public Long getIidentyfikator() {
        return iidentyfikator;
    }

    public String getSeuronipprefix() {
        return seuronipprefix;
    }

    /**
     * May return null; Boolean.TRUE.equals(...) tests the flag without an unboxing
     * NullPointerException.
     */
    public Boolean getBdostawatylkodozamowienia() {
        return bdostawatylkodozamowienia;
    }

    public Integer getNsposobwysylaniazamowienia() {
        return nsposobwysylaniazamowienia;
    }

    public Integer getNdniterminudostawy() {
        return ndniterminudostawy;
    }

    public Double getDfranco() {
        return dfranco;
    }

    public String getSorderdeliveryarguments() {
        return sorderdeliveryarguments;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getCurrencyid() {
        return currencyid;
    }

    public Integer getNfrancotype() {
        return nfrancotype;
    }

    public Integer getNfrancounit() {
        return nfrancounit;
    }

    public Integer getNcommissioncalculationtype() {
        return ncommissioncalculationtype;
    }

    public Double getDmincommission() {
        return dmincommission;
    }

    public Double getDconstcommission() {
        return dconstcommission;
    }

    public Integer getSplittablevatsaleonsiteallowed() {
        return splittablevatsaleonsiteallowed;
    }

    /**
     * Returns the live list, not a copy: entries added through it become part of this record, and
     * a later clear() empties the list the caller holds.
     */
    public List<ContactInfo> getContactdata() {
        return contactdata;
    }

    public Double getFreedeliverythreshold() {
        return freedeliverythreshold;
    }

    /**
     * Setters assign the argument verbatim, with no validation, trimming or copying; passing null
     * resets just that one field.
     */
    public void setLfirmaref(Long lfirmaref) {
        this.lfirmaref = lfirmaref;
    }

    public void setSnazwa(String snazwa) {
        this.snazwa = snazwa;
    }

    public void setSkrnazwa(String skrnazwa) {
        this.skrnazwa = skrnazwa;
    }

    public void setBytypfirmy(Integer bytypfirmy) {
        this.bytypfirmy = bytypfirmy;
    }

    public void setInrfirmy(Integer inrfirmy) {
        this.inrfirmy = inrfirmy;
    }

    public void setSnip(String snip) {
        this.snip = snip;
    }

    public void setSkraj(String skraj) {
        this.skraj = skraj;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setSmiasto(String smiasto) {
        this.smiasto = smiasto;
    }

    public void setSulica(String sulica) {
        this.sulica = sulica;
    }

    public void setSkod(String skod) {
        this.skod = skod;
    }

    public void setStel1(String stel1) {
        this.stel1 = stel1;
    }

    public void setStel2(String stel2) {
        this.stel2 = stel2;
    }

    public void setSfax(String sfax) {
        this.sfax = sfax;
    }

    public void setSbank(String sbank) {
        this.sbank = sbank;
    }

    public void setSkonto(String skonto) {
        this.skonto = skonto;
    }

    public void setSkontocc(String skontocc) {
        this.skontocc = skontocc;
    }

    public void setSpobox(String spobox) {
        this.spobox = spobox;
    }

    public void setSuwagi(String suwagi) {
        this.suwagi = suwagi;
    }

    public void setNplatnikvat(Integer nplatnikvat) {
        this.nplatnikvat = nplatnikvat;
    }

    /**
     * Stores the caller's Date object; mutating it afterwards changes this record too.
     */
    public void setDatawyddoktozs(Date datawyddoktozs) {
        this.datawyddoktozs = datawyddoktozs;
    }

    public void setSpesel(String spesel) {
        this.spesel = spesel;
    }

    public void setRegon(String regon) {
        this.regon = regon;
    }

    public void setSnrdowtozs(String snrdowtozs) {
        this.snrdowtozs = snrdowtozs;
    }

    public void setSdowtozswydanyprzez(String sdowtozswydanyprzez) {
        this.sdowtozswydanyprzez = sdowtozswydanyprzez;
    }

    public void setNdniterminuplatn(Integer ndniterminuplatn) {
        this.ndniterminuplatn = ndniterminuplatn;
    }

    public void setBystatusaktywnosci(Integer bystatusaktywnosci) {
        this.bystatusaktywnosci = bystatusaktywnosci;
    }

    public void setSnazwisko(String snazwisko) {
        this.snazwisko = snazwisko;
    }

    public void setSimie(String simie) {
        this.simie = simie;
    }

    public void setSident1(String sident1) {
        this.sident1 = sident1;
    }

    public void setSident2(String sident2) {
        this.sident2 = sident2;
    }

    /**
     * Integer-typed, so values above 2147483647 cannot be passed here, unlike the Long taken by
     * setIidentyfikator().
     */
    public void setIidentyfiktowwdost(Integer iidentyfiktowwdost) {
        this.iidentyfiktowwdost = iidentyfiktowwdost;
    }

    public void setSemail(String semail) {
        this.semail = semail;
    }

    public void setStel3(String stel3) {
        this.stel3 = stel3;
    }

    public void setStel4(String stel4) {
        this.stel4 = stel4;
    }

    public void setStel5(String stel5) {
        this.stel5 = stel5;
    }

    public void setSfax2(String sfax2) {
        this.sfax2 = sfax2;
    }

    public void setSfax3(String sfax3) {
        this.sfax3 = sfax3;
    }

    public void setSfax4(String sfax4) {
        this.sfax4 = sfax4;
    }

    public void setSfax5(String sfax5) {
        this.sfax5 = sfax5;
    }

    public void setSosobakontaktowa(String sosobakontaktowa) {
        this.sosobakontaktowa = sosobakontaktowa;
    }

    public void setPlatnoscguid(String platnoscguid) {
        this.platnoscguid = platnoscguid;
    }

    public void setNpodtyp(Integer npodtyp) {
        this.npodtyp = npodtyp;
    }

    public void setNpriorytet(Integer npriorytet) {
        this.npriorytet = npriorytet;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setCentralaguid(String centralaguid) {
        this.centralaguid = centralaguid;
    }

    public void setSkontoksiegowe(String skontoksiegowe) {
        this.skontoksiegowe = skontoksiegowe;
    }

    /**
     * Takes a Long, so a value such as 3000000000, which is beyond Integer range, is accepted.
     */
    public void setIidentyfikator(Long iidentyfikator) {
        this.iidentyfikator = iidentyfikator;
    }

    public void setSeuronipprefix(String seuronipprefix) {
        this.seuronipprefix = seuronipprefix;
    }

    public void setBdostawatylkodozamowienia(Boolean bdostawatylkodozamowienia) {
        this.bdostawatylkodozamowienia = bdostawatylkodozamowienia;
    }

    public void setNsposobwysylaniazamowienia(Integer nsposobwysylaniazamowienia) {
        this.nsposobwysylaniazamowienia = nsposobwysylaniazamowienia;
    }

    public void setNdniterminudostawy(Integer ndniterminudostawy) {
        this.ndniterminudostawy = ndniterminudostawy;
    }

    public void setDfranco(Double dfranco) {
        this.dfranco = dfranco;
    }

    public void setSorderdeliveryarguments(String sorderdeliveryarguments) {
        this.sorderdeliveryarguments = sorderdeliveryarguments;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Set separately from setCurrency(); the two values are never checked against each other.
     */
    public void setCurrencyid(Long currencyid) {
        this.currencyid = currencyid;
    }

    public void setNfrancotype(Integer nfrancotype) {
        this.nfrancotype = nfrancotype;
    }

    public void setNfrancounit(Integer nfrancounit) {
        this.nfrancounit = nfrancounit;
    }

    public void setNcommissioncalculationtype(Integer ncommissioncalculationtype) {
        this.ncommissioncalculationtype = ncommissioncalculationtype;
    }

    public void setDmincommission(Double dmincommission) {
        this.dmincommission = dmincommission;
    }

    public void setDconstcommission(Double dconstcommission) {
        this.dconstcommission = dconstcommission;
    }

    /**
     * Takes an Integer, not a Boolean, and the class places no limit on which numbers are
     * accepted.
     */
    public void setSplittablevatsaleonsiteallowed(Integer splittablevatsaleonsiteallowed) {
        this.splittablevatsaleonsiteallowed = splittablevatsaleonsiteallowed;
    }

    /**
     * Adopts the caller's list as is; from then on clear() empties that caller-owned list, and a
     * null argument makes the next clear() fail with NullPointerException.
     */
    public void setContactdata(List<ContactInfo> contactdata) {
        this.contactdata = contactdata;
    }

    /**
     * Accepts null, leaving the threshold unset; any Double, including a negative one, is stored
     * unchanged.
     */
    public void setFreedeliverythreshold(Double freedeliverythreshold) {
        this.freedeliverythreshold = freedeliverythreshold;
    }
}

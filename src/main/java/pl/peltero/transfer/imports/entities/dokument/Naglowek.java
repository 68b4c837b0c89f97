/*
 * Carries the fields that a Dokument keeps in its naglowek: Integer codes, strings, dates, Long
 * ids, Double amounts, Boolean dok_brutto, four Firma parties, two Uzytkownik objects and lists of
 * Platnosc, Feature and DocumentHeaderInfo. Parties and lists are created eagerly, so a fresh
 * instance returns non-null objects and empty lists from its getters. clear() nulls every scalar
 * field and empties each party and list in place, keeping the same instances. getDocumentType()
 * turns the current typ and podtyp pair into a DocumentTypes value.
 */
package pl.peltero.transfer.imports.entities.dokument;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.docentities.Feature;
import pl.peltero.transfer.imports.entities.docentities.Firma;
import pl.peltero.transfer.imports.entities.docentities.Platnosc;
import pl.peltero.transfer.imports.entities.docentities.Uzytkownik;

public class Naglowek extends BaseImportEntity {

    /**
     * typ and podtyp together decide what getDocumentType() returns, so changing either one
     * changes the result. After clear() both are null when they are handed to DocumentTypes.get.
     */
    private Integer typ;
    private Integer podtyp;
    /**
     * The four Firma fields (wystawca, odbiorca, final_recipient, and final_correction_recipient
     * further down) are allocated here so a new header never returns null for them. clear() resets
     * them through Firma.clear() instead of replacing them, so each must be non-null when clear()
     * runs.
     */
    private Firma wystawca = new Firma();
    private Firma odbiorca = new Firma();
    private Firma final_recipient = new Firma();
    private String numer;
    /**
     * data, dataksieg and datarefer are declared as java.util.Date, while later fields use the
     * imported Date. Both spellings name the same class and are interchangeable.
     */
    private java.util.Date data;
    private java.util.Date dataksieg;
    private java.util.Date datazaplaty;
    private String plu;
    /**
     * The Long id fields from dokumentid to pomocid are independent nullable values. Nothing in
     * this class checks that they refer to anything or agree with one another.
     */
    private Long dokumentid;
    private Integer magazyn;
    private String numerrefer;
    /**
     * These are stored next to typ and podtyp, but getDocumentType() reads only typ and podtyp.
     * These two therefore never affect its result.
     */
    private Integer referenceddocumenttype;
    private Integer referenceddocumentsubtype;
    private java.util.Date datarefer;
    private Long dok_magazid;
    private Long dok_finansid;
    private Long dok_pierwotnyid;
    private Long dok_zamowid;
    private Long pomocid;
    private String opis;
    /**
     * exp2fk, nstatusksieg and the status fields below are plain Integer codes with no range check
     * here. The setters accept any value, including null.
     */
    private Integer exp2fk;
    private Long fkseq;
    private Integer nstatusksieg;
    private Integer statusprzetwarzania;
    private Integer statusuzg;
    private Integer statusplatn;
    /**
     * platnosci, features and documentheaderinfos are allocated once and emptied in place by
     * clear(), which only removes elements and never calls clear() on the items themselves. A list
     * given to a setter becomes the stored list, so clearing the header also empties the caller's
     * list. An unmodifiable list there would make clear() throw UnsupportedOperationException.
     */
    private List<Platnosc> platnosci = new ArrayList<Platnosc>();
    private List<Feature> features = new ArrayList<Feature>();
    /**
     * The Double amounts are nullable wrappers that clear() sets to null rather than zero. For
     * example, double w = getWartosc() after clear() throws NullPointerException on unboxing.
     */
    private Double wartosc;
    private Double zaplacono;
    private Double finanwartdok;
    private Double magazwartdok;
    private Double zaliczka;
    private Integer sposobzaplaty;
    /**
     * wystawil and zatwierdzil follow the same rule as the Firma fields. They are allocated up
     * front, reset through Uzytkownik.clear(), and must stay non-null for clear() to succeed.
     */
    private Uzytkownik wystawil = new Uzytkownik();
    private Uzytkownik zatwierdzil = new Uzytkownik();
    /**
     * As a Boolean, dok_brutto has three states: true, false and null. clear() leaves it null.
     */
    private Boolean dok_brutto;
    private Date data_wplywu;
    private Date okres_ksiegowania;
    private String bank_guid;
    private String guid;
    /**
     * exchange_rate_date, currency and exchangerateid are stored and cleared independently.
     * Nothing here keeps them consistent with each other.
     */
    private Date exchange_rate_date;
    private String currency;
    private Long document_contractor_id;
    /**
     * The input and correction fields form parallel groups of dates, numbers and reference
     * numbers. Each field is set and cleared on its own, and nothing here copies one group into
     * the other.
     */
    private Date inputdocumentdate;
    private Date correctiondocumentdate;
    private Date inputreferencedate;
    private Date correctionreferencedate;
    private String inputnumber;
    private String correctionnumber;
    private String inputreferencenumber;
    private String correctionreferencenumber;
    private Long correctionreasonid;
    private Long recipient_contractor_id;
    private Firma final_correction_recipient = new Firma();

    /**
     * opisref, firmaref and platnoscref are separate from opis, the Firma parties and platnosci.
     * Setting one never changes the other.
     */
    private Long opisref;
    private Long firmaref;
    private Double nettozak;
    private Double bruttosprz;
    private Long platnoscref;

    /**
     * createdlocally is an Integer, not a Boolean, so any integer or null can be stored. No
     * meaning is attached to its values in this class.
     */
    private Integer createdlocally;
    private Long exchangerateid;

    private Date expirydate;

    private String sourcedocumentnumber;

    private Long recipient_id;
    private Long correction_recipient_id;

    private List<DocumentHeaderInfo> documentheaderinfos = new ArrayList<DocumentHeaderInfo>();

    /**
     * Returns each field to its reset value: scalars become null, and the six party objects and
     * three lists are emptied in place rather than replaced. A field added to the class must also
     * be reset here, or its value survives clear() on a reused instance.
     */
    @Override
    public void clear() {

        this.typ = null;
        this.podtyp = null;
        // Calling clear() on the nested objects keeps the identity of wystawca, odbiorca and
        // final_recipient. Code holding them from earlier getter calls sees them emptied too.
        this.wystawca.clear();
        this.odbiorca.clear();
        this.final_recipient.clear();
        this.numer = null;
        this.data = null;
        this.dataksieg = null;
        this.datazaplaty = null;
        this.plu = null;
        this.dokumentid = null;
        this.magazyn = null;
        this.numerrefer = null;
        this.referenceddocumenttype = null;
        this.referenceddocumentsubtype = null;
        this.datarefer = null;
        this.dok_magazid = null;
        this.dok_finansid = null;
        this.dok_pierwotnyid = null;
        // sourcedocumentnumber is reset among the dok_ ids rather than in declaration order. Order
        // does not matter here because each statement touches only its own field.
        this.sourcedocumentnumber = null;
        this.dok_zamowid = null;
        this.pomocid = null;
        this.opis = null;
        this.exp2fk = null;
        this.fkseq = null;
        this.nstatusksieg = null;
        this.statusprzetwarzania = null;
        this.statusuzg = null;
        this.statusplatn = null;
        this.platnosci.clear();
        this.features.clear();
        this.wartosc = null;
        this.zaplacono = null;
        this.finanwartdok = null;
        this.magazwartdok = null;
        this.zaliczka = null;
        this.sposobzaplaty = null;
        this.wystawil.clear();
        this.zatwierdzil.clear();
        this.opisref = null;
        this.dok_brutto = null;
        this.data_wplywu = null;
        this.okres_ksiegowania = null;
        this.bank_guid = null;
        this.guid = null;
        this.exchange_rate_date = null;
        this.currency = null;
        this.document_contractor_id = null;
        this.firmaref = null;
        this.nettozak = null;
        this.bruttosprz = null;
        this.platnoscref = null;
        this.createdlocally = null;
        this.exchangerateid = null;
        this.expirydate = null;

        // The input, correction and recipient fields are reset last. Their position has no effect,
        // since no statement in clear() reads another field.
        this.inputdocumentdate = null;
        this.correctiondocumentdate = null;
        this.inputreferencedate = null;
        this.correctionreferencedate = null;
        this.inputnumber = null;
        this.correctionnumber = null;
        this.inputreferencenumber = null;
        this.correctionreferencenumber = null;
        this.correctionreasonid = null;
        this.documentheaderinfos.clear();
        this.recipient_contractor_id = null;
        this.recipient_id = null;
        this.correction_recipient_id = null;
        this.final_correction_recipient.clear();
    }

    /**
     * Date getters return the stored object itself, not a copy. Changing the returned Date, for
     * example with setTime, changes this header's value too, and Date setters likewise keep the
     * caller's object.
     */
    public java.util.Date getData() {
        return data;
    }

    public java.util.Date getDataksieg() {
        return dataksieg;
    }

    public java.util.Date getDatarefer() {
        return datarefer;
    }

    public Long getDok_finansid() {
        return dok_finansid;
    }

    public Long getDok_magazid() {
        return dok_magazid;
    }

    public Long getDok_pierwotnyid() {
        return dok_pierwotnyid;
    }

    public String getSourcedocumentnumber() {
        return sourcedocumentnumber;
    }

    public Long getDok_zamowid() {
        return dok_zamowid;
    }

    public Long getDokumentid() {
        return dokumentid;
    }

    public Integer getExp2fk() {
        return exp2fk;
    }

    public Long getFkseq() {
        return fkseq;
    }

    public String getNumer() {
        return numer;
    }

    public String getNumerrefer() {
        return numerrefer;
    }

    public Integer getReferenceddocumenttype() {
        return referenceddocumenttype;
    }

    public Integer getReferenceddocumentsubtype() {
        return referenceddocumentsubtype;
    }

    public String getOpis() {
        return opis;
    }

    /**
     * Returns the live stored list, so adding a Platnosc to it adds it to this header directly,
     * and clear() removes it later.
     */
    public List<Platnosc> getPlatnosci() {
        return platnosci;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public String getPlu() {
        return plu;
    }

    public Integer getPodtyp() {
        return podtyp;
    }

    public Integer getNstatusksieg() {
        return nstatusksieg;
    }

    public Integer getStatusprzetwarzania() {
        return statusprzetwarzania;
    }

    /**
     * Returns null on a fresh or cleared header, so assigning the result to an int throws
     * NullPointerException.
     */
    public Integer getTyp() {
        return typ;
    }

    public Double getWartosc() {
        return wartosc;
    }

    /**
     * Setters store the reference they are given with no copy or validation, and null is accepted.
     */
    public void setData(java.util.Date data) {
        this.data = data;
    }

    public void setDataksieg(java.util.Date dataksieg) {
        this.dataksieg = dataksieg;
    }

    public void setDatarefer(java.util.Date datarefer) {
        this.datarefer = datarefer;
    }

    public void setDok_finansid(Long dok_finansid) {
        this.dok_finansid = dok_finansid;
    }

    public void setDok_magazid(Long dok_magazid) {
        this.dok_magazid = dok_magazid;
    }

    public void setDok_pierwotnyid(Long dok_pierwotnyid) {
        this.dok_pierwotnyid = dok_pierwotnyid;
    }

    public void setSourcedocumentnumber(String sourcedocumentnumber) {
        this.sourcedocumentnumber = sourcedocumentnumber;
    }

    public void setDok_zamowid(Long dok_zamowid) {
        this.dok_zamowid = dok_zamowid;
    }

    public void setDokumentid(Long dokumentid) {
        this.dokumentid = dokumentid;
    }

    public void setExp2fk(Integer exp2fk) {
        this.exp2fk = exp2fk;
    }

    public void setFkseq(Long fkseq) {
        this.fkseq = fkseq;
    }

    public void setNumer(String numer) {
        this.numer = numer;
    }

    public void setNumerrefer(String numerrefer) {
        this.numerrefer = numerrefer;
    }

    public void setReferenceddocumenttype(Integer referenceddocumenttype) {
        this.referenceddocumenttype = referenceddocumenttype;
    }

    public void setReferenceddocumentsubtype(Integer referenceddocumentsubtype) {
        this.referenceddocumentsubtype = referenceddocumentsubtype;
    }

    public void setOpis(String opis) {
        this.opis = opis;
    }

    /**
     * The list passed in must be non-null for a later clear() to succeed, because clear() calls
     * clear() on it. The same holds for setFeatures and setDocumentheaderinfos.
     */
    public void setPlatnosci(List<Platnosc> platnosci) {
        this.platnosci = platnosci;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    public void setPlu(String plu) {
        this.plu = plu;
    }

    public void setPodtyp(Integer podtyp) {
        this.podtyp = podtyp;
    }

    public void setNstatusksieg(Integer nstatusksieg) {
        this.nstatusksieg = nstatusksieg;
    }

    public void setStatusprzetwarzania(Integer statusprzetwarzania) {
        this.statusprzetwarzania = statusprzetwarzania;
    }

    public void setTyp(Integer typ) {
        this.typ = typ;
    }

    public void setWartosc(Double wartosc) {
        this.wartosc = wartosc;
    }

    public Date getDatazaplaty() {
        return datazaplaty;
    }

    public Double getFinanwartdok() {
        return finanwartdok;
    }

    public Double getMagazwartdok() {
        return magazwartdok;
    }

    public Integer getMagazyn() {
        return magazyn;
    }

    public Long getPomocid() {
        return pomocid;
    }

    public Integer getSposobzaplaty() {
        return sposobzaplaty;
    }

    public Integer getStatusplatn() {
        return statusplatn;
    }

    public Integer getStatusuzg() {
        return statusuzg;
    }

    /**
     * Returns the live Uzytkownik held by this header, so changes made through it show up here and
     * are undone by clear().
     */
    public Uzytkownik getWystawil() {
        return wystawil;
    }

    public Double getZaliczka() {
        return zaliczka;
    }

    public Double getZaplacono() {
        return zaplacono;
    }

    public Uzytkownik getZatwierdzil() {
        return zatwierdzil;
    }

    public void setDatazaplaty(Date datazaplaty) {
        this.datazaplaty = datazaplaty;
    }

    public void setFinanwartdok(Double finanwartdok) {
        this.finanwartdok = finanwartdok;
    }

    public void setMagazwartdok(Double magazwartdok) {
        this.magazwartdok = magazwartdok;
    }

    public void setMagazyn(Integer magazyn) {
        this.magazyn = magazyn;
    }

    public void setPomocid(Long pomocid) {
        this.pomocid = pomocid;
    }

    public void setSposobzaplaty(Integer sposobzaplaty) {
        this.sposobzaplaty = sposobzaplaty;
    }

    public void setStatusplatn(Integer statusplatn) {
        this.statusplatn = statusplatn;
    }

    public void setStatusuzg(Integer statusuzg) {
        this.statusuzg = statusuzg;
    }

    /**
     * Replacing the instance means clear() will reset the new object, not the one held before, and
     * it needs this argument to be non-null.
     */
    public void setWystawil(Uzytkownik wystawil) {
        this.wystawil = wystawil;
    }

    public void setZaliczka(Double zaliczka) {
        this.zaliczka = zaliczka;
    }

    public void setZaplacono(Double zaplacono) {
        this.zaplacono = zaplacono;
    }

    public void setZatwierdzil(Uzytkownik zatwierdzil) {
        this.zatwierdzil = zatwierdzil;
    }

    public Long getOpisref() {
        return opisref;
    }

    public void setOpisref(Long opisref) {
        this.opisref = opisref;
    }

    public Double getBruttosprz() {
        return bruttosprz;
    }

    public Boolean getDok_brutto() {
        return dok_brutto;
    }

    public Long getFirmaref() {
        return firmaref;
    }

    public Double getNettozak() {
        return nettozak;
    }

    public Long getPlatnoscref() {
        return platnoscref;
    }

    public void setBruttosprz(Double bruttosprz) {
        this.bruttosprz = bruttosprz;
    }

    public void setDok_brutto(Boolean dok_brutto) {
        this.dok_brutto = dok_brutto;
    }

    public Date getData_wplywu() {
        return data_wplywu;
    }

    public Date getOkres_ksiegowania() {
        return okres_ksiegowania;
    }

    public void setData_wplywu(Date val) {
        data_wplywu = val;
    }

    public void setOkres_ksiegowania(Date val) {
        okres_ksiegowania = val;
    }

    public String getBank_guid() {
        return bank_guid;
    }

    public void setBank_guid(String val) {
        bank_guid = val;
    }

    /**
     * guid is a separate field from bank_guid and from the guid held by each DocumentHeaderInfo.
     * Setting one leaves the others unchanged.
     */
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public Date getExchange_rate_date() {
        return exchange_rate_date;
    }

    public void setExchange_rate_date(Date val) {
        exchange_rate_date = val;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String val) {
        currency = val;
    }

    public void setFirmaref(Long firmaref) {
        this.firmaref = firmaref;
    }

    public void setNettozak(Double nettozak) {
        this.nettozak = nettozak;
    }

    public void setPlatnoscref(Long platnoscref) {
        this.platnoscref = platnoscref;
    }

    public Firma getOdbiorca() {
        return odbiorca;
    }

    public Firma getWystawca() {
        return wystawca;
    }

    public Firma getFinal_recipient() {
        return final_recipient;
    }

    /**
     * The given Firma is stored as is and may be shared with the caller, so a later clear() on
     * this header empties it for every holder.
     */
    public void setOdbiorca(Firma odbiorca) {
        this.odbiorca = odbiorca;
    }

    public void setWystawca(Firma wystawca) {
        this.wystawca = wystawca;
    }

    public void setFinal_recipient(Firma final_recipient) {
        this.final_recipient = final_recipient;
    }

    public Integer getCreatedlocally() {
        return createdlocally;
    }

    public void setCreatedlocally(Integer createdlocally) {
        this.createdlocally = createdlocally;
    }

    public Long getExchangerateid() {
        return exchangerateid;
    }

    public void setExchangerateid(Long val) {
        exchangerateid = val;
    }

    public Date getExpirydate() {
        return expirydate;
    }

    public void setExpirydate(Date val) {
        expirydate = val;
    }

    /**
     * Returns the live list of DocumentHeaderInfo entries. clear() drops the entries from this
     * list but leaves each entry's own guid and value untouched.
     */
    public List<DocumentHeaderInfo> getDocumentheaderinfos() {
        return documentheaderinfos;
    }

    public void setDocumentheaderinfos(List<DocumentHeaderInfo> documentheaderinfos) {
        this.documentheaderinfos = documentheaderinfos;
    }

    public Long getDocument_contractor_id() {
        return document_contractor_id;
    }

    public void setDocument_contractor_id(Long document_contractor_id) {
        this.document_contractor_id = document_contractor_id;
    }

    public Date getInputdocumentdate() {
        return inputdocumentdate;
    }

    public void setInputdocumentdate(Date inputdocumentdate) {
        this.inputdocumentdate = inputdocumentdate;
    }

    public Date getCorrectiondocumentdate() {
        return correctiondocumentdate;
    }

    public void setCorrectiondocumentdate(Date correctiondocumentdate) {
        this.correctiondocumentdate = correctiondocumentdate;
    }

    public Date getInputreferencedate() {
        return inputreferencedate;
    }

    public void setInputreferencedate(Date inputreferencedate) {
        this.inputreferencedate = inputreferencedate;
    }

    public Date getCorrectionreferencedate() {
        return correctionreferencedate;
    }

    public void setCorrectionreferencedate(Date correctionreferencedate) {
        this.correctionreferencedate = correctionreferencedate;
    }

    public String getInputnumber() {
        return inputnumber;
    }

    public void setInputnumber(String inputnumber) {
        this.inputnumber = inputnumber;
    }

    public String getCorrectionnumber() {
        return correctionnumber;
    }

    public void setCorrectionnumber(String correctionnumber) {
        this.correctionnumber = correctionnumber;
    }

    public String getInputreferencenumber() {
        return inputreferencenumber;
    }

    public void setInputreferencenumber(String inputreferencenumber) {
        this.inputreferencenumber = inputreferencenumber;
    }

    public String getCorrectionreferencenumber() {
        return correctionreferencenumber;
    }

    public void setCorrectionreferencenumber(String correctionreferencenumber) {
        this.correctionreferencenumber = correctionreferencenumber;
    }

    public Long getCorrectionreasonid() {
        return correctionreasonid;
    }

    public void setCorrectionreasonid(Long correctionreasonid) {
        this.correctionreasonid = correctionreasonid;
    }

    public Long getRecipient_contractor_id() {
        return recipient_contractor_id;
    }

    public void setRecipient_contractor_id(Long recipient_contractor_id) {
        this.recipient_contractor_id = recipient_contractor_id;
    }

    public Long getRecipient_id() {
        return recipient_id;
    }

    public void setRecipient_id(Long recipient_id) {
        this.recipient_id = recipient_id;
    }

    public Long getCorrection_recipient_id() {
        return correction_recipient_id;
    }

    public void setCorrection_recipient_id(Long correction_recipient_id) {
        this.correction_recipient_id = correction_recipient_id;
    }

    public Firma getFinal_correction_recipient() {
        return final_correction_recipient;
    }

    public void setFinal_correction_recipient(Firma final_correction_recipient) {
        this.final_correction_recipient = final_correction_recipient;
    }

    /**
     * The type is looked up from typ and podtyp on each call rather than cached, so it follows the
     * current field values. Either may be null and is passed to DocumentTypes.get unchanged.
     */
    public DocumentTypes getDocumentType() {
        return DocumentTypes.get(typ, podtyp);
    }
}

/*
 * Holds the document-level fields of one import document: numbers, dates, two Firma objects, a
 * Platnosc list, a DocumentHeaderInfo list, and many Integer, Long and Double fields that stay
 * null until set. Values arrive through setters, and ten fields also have a second setter under an
 * English name that writes the same field. clear() returns every field to null or empty so one
 * instance can be refilled per record. getDocumentType() looks up a DocumentTypes from typ and
 * podtyp, and getAccountingPeriod() moves data to the first day of its month.
 */
package pl.peltero.transfer.imports.entities.dokument.XNPS;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.docentities.Firma;
import pl.peltero.transfer.imports.entities.docentities.Platnosc;
import pl.peltero.transfer.imports.entities.dokument.DocumentHeaderInfo;

public class Naglowek extends BaseImportEntity
{
    //Dokument Header
    private Integer typ;                         //Typ dokumentu
    private Integer podtyp;                         //Podtyp Dokumentu
    /**
     * Created up front, like the two lists, because clear() calls clear() on these objects and
     * would throw NullPointerException if one were null.
     */
    private Firma wystawca = new Firma(); //Typ Firma wystawcy;
    private Firma odbiorca = new Firma(); //Typ Firma odbiorcy

    private String numer;                         //Numer dokumentu
    /**
     * getData() hands out this same Date object, so changing the returned Date changes this
     * header.
     */
    private Date data = null;                         //Data powstania dokumentu
    private Date datazaplaty = null;               //Data zap³aty
    private String plu;                               //Atrybut PLU
    private String numerrefer;                        //Numer dokumentu w systemie poprzednim
    private Date datarefer = null;                   //Data dokumentu w systemie poprzednim
    private String numerzamowienia;                   //Numer zamówienia
    private String opis;                       //Opis przeniesiony do ksiêgowosci
    private Integer statusprzetwarzania;                       //Status Przetwarzania
    private List<Platnosc> platnosci = new ArrayList<Platnosc>();  //Plan P³atnoœci
    private Double wartosc;                       //Obliczenie wartoœci dokumentu
    private Integer sposobzaplaty;              // Atrybut sposób zap³aty
    /**
     * Has three states: null before any setter and after clear(), true, or false; clear() sets
     * null, not false, so readers must handle null.
     */
    private Boolean dok_brutto;                   // Atrybut dokument brutto - domyœlnie jest netto
    private Boolean dostawazakonczona;            //Zakoñczenie dostawy
    private String guid;
    private String return_order_number;
    private Long ldocref;
    private Long opisref;
    private Long firmaref;
    /**
     * Has two setters, setNettozak(Double) and setNettozakVal(double); bruttosprz is set the same
     * two ways.
     */
    private Double nettozak;
    private Double bruttosprz;
    private Long platnoscref;
    private Long wystawilref;
    private Double czasksieg;
    private Long lsourceref;
    private Long ldokfinansref;
    private Integer nstatusksieg;
    private Long lzamowref;
    private Integer createdlocally;
    private Long return_order_document_id;
    private String originalnumber;
    private String originalrefernumber;
    private List<DocumentHeaderInfo> documentheaderinfos = new ArrayList<DocumentHeaderInfo>();


    /**
     * Resets every field declared above: scalars become null, the two Firma objects get their own
     * clear(), and the two lists are emptied in place, so a list obtained earlier from a getter is
     * empty afterwards.
     */
    @Override
    public void clear()
    {
        this.typ = null;   //Typ dokumentu
        this.podtyp = null;   //Podtyp Dokumentu
        // Cleared in place rather than replaced, so a Firma passed to setWystawca or setOdbiorca
        // is reset for its owner too.
        this.wystawca.clear(); //Typ Firma wystawcy;
        this.odbiorca.clear(); //Typ Firma odbiorcy

        this.numer = null;      //Numer dokumentu
        this.data = null;      //Data powstania dokumentu
        this.datazaplaty = null; //Data zap³aty
        this.plu = null;      //Atrybut PLU
        this.numerrefer = null;      //Numer dokumentu w 	systemie poprzednim
        this.datarefer = null; //Data dokumentu w systemie poprzednim
        this.numerzamowienia = null; //Numer zamówienia
        this.opis = null;
        this.statusprzetwarzania = null; //Status Przetwarzania
        // Empties the same list object, so a list supplied through setPlatnosci is emptied for its
        // owner as well.
        this.platnosci.clear();  //Plan P³atnoœci
        this.wartosc = null;      //Obliczenie wartoœci dokumentu
        this.sposobzaplaty = null; //Atrybut sposób zap³aty
        this.dok_brutto = null; //Atrybut dokument brutto - domyœlnie jest netto
        this.dostawazakonczona = null; //Zakoñczenie dostawy
        this.ldocref=null;
        this.opisref=null;
        this.firmaref=null;
        this.nettozak=null;
        this.bruttosprz=null;
        this.platnoscref=null;
        this.wystawilref=null;
        this.czasksieg=null;
        this.lsourceref=null;
        this.ldokfinansref=null;
        this.nstatusksieg=null;
        this.lzamowref=null;
        this.createdlocally=null;
        this.originalnumber=null;
        this.originalrefernumber=null;
        this.return_order_number=null;
        this.return_order_document_id=null;
        this.guid=null;
        // Like platnosci, this empties whatever list setDocumentheaderinfos last stored.
        this.documentheaderinfos.clear();
    }

    /**
     * setType, setSubtype, setDocument_number, setReference_number, setOrder_number,
     * setDescription, setProcessing_status, setValue, setPayment_method and setGross_document
     * write the same fields as setTyp, setPodtyp, setNumer, setNumerrefer, setNumerzamowienia,
     * setOpis, setStatusprzetwarzania, setWartosc, setSposobzaplaty and setDok_brutto, so
     * whichever runs last wins; none has a matching English getter.
     */
    public void setType(Integer type) {
        this.typ = type;
    }

    public void setSubtype(Integer subtype) {
        this.podtyp = subtype;
    }

    public void setDocument_number(String document_number) {
        this.numer = document_number;
    }

    /**
     * Returns a new Date in the month of data with the day set to 1 and the time of day kept, in
     * the default time zone of Calendar.getInstance(); for example, the 17th of a month at 14:30
     * gives the 1st of that month at 14:30.
     */
    public Date getAccountingPeriod() {
        // getInstance() gives a new Calendar on each call, so changing cal affects no other
        // caller.
        final Calendar cal = (Calendar) Calendar.getInstance().clone();
        // Throws NullPointerException while data is null, so data must be set before this is
        // called.
        cal.setTime(this.getData());
        // Only the day changes; hours, minutes, seconds and milliseconds stay as they were in
        // data.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }
    public void setReference_number(String reference_number) {
        this.numerrefer = reference_number;
    }

    public void setOrder_number(String order_number) {
        this.numerzamowienia = order_number;
    }

    public void setDescription(String description)
    {
        this.opis = description;
    }

    public void setProcessing_status(Integer processing_status) {
        this.statusprzetwarzania = processing_status;
    }

    public void setValue(Double value) {
        this.wartosc = value;
    }

    public void setPayment_method(Integer payment_method) {
        this.sposobzaplaty = payment_method;
    }

    public void setGross_document(Boolean gross_document) {
        this.dok_brutto = gross_document;
    }


    /**
     * Takes a primitive that is autoboxed, so it can never store null; only setNettozak(Double)
     * can reset the field to null.
     */
    public void setNettozakVal(double nettozak) {
        this.nettozak = nettozak;
    }

    /**
     * Same rule as setNettozakVal: never stores null.
     */
    public void setBruttosprzVal(double bruttosprz) {
        this.bruttosprz = bruttosprz;
    }

    /**
     * Computed on each call from the current typ and podtyp with nothing cached; either may be
     * null, and what comes back then depends on DocumentTypes.get.
     */
    public DocumentTypes getDocumentType() {
        return DocumentTypes.get(typ, podtyp);
    }

    public Integer getTyp() {
        return typ;
    }

    public Integer getPodtyp() {
        return podtyp;
    }

    /**
     * Returns the live Firma object, so changes made through it land in this header and are reset
     * by clear().
     */
    public Firma getWystawca() {
        return wystawca;
    }

    public Firma getOdbiorca() {
        return odbiorca;
    }

    public String getNumer() {
        return numer;
    }

    public Date getData() {
        return data;
    }

    public Date getDatazaplaty() {
        return datazaplaty;
    }

    public String getPlu() {
        return plu;
    }

    public String getNumerrefer() {
        return numerrefer;
    }

    public Date getDatarefer() {
        return datarefer;
    }

    public String getNumerzamowienia() {
        return numerzamowienia;
    }

    public String getOpis() {
        return opis;
    }

    public Integer getStatusprzetwarzania() {
        return statusprzetwarzania;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it adds Platnosc entries to this
     * header.
     */
    public List<Platnosc> getPlatnosci() {
        return platnosci;
    }

    public Double getWartosc() {
        return wartosc;
    }

    public Integer getSposobzaplaty() {
        return sposobzaplaty;
    }

    /**
     * May return null; unboxing it in a condition then throws NullPointerException.
     */
    public Boolean getDok_brutto() {
        return dok_brutto;
    }

    public Boolean getDostawazakonczona() {
        return dostawazakonczona;
    }

    public String getGuid() {
        return guid;
    }

    public String getReturn_order_number() {
        return return_order_number;
    }

    public Long getLdocref() {
        return ldocref;
    }

    public Long getOpisref() {
        return opisref;
    }

    public Long getFirmaref() {
        return firmaref;
    }

    /**
     * Null unless one of the two setters ran after the last clear().
     */
    public Double getNettozak() {
        return nettozak;
    }

    public Double getBruttosprz() {
        return bruttosprz;
    }

    public Long getPlatnoscref() {
        return platnoscref;
    }

    public Long getWystawilref() {
        return wystawilref;
    }

    public Double getCzasksieg() {
        return czasksieg;
    }

    public Long getLsourceref() {
        return lsourceref;
    }

    public Long getLdokfinansref() {
        return ldokfinansref;
    }

    public Integer getNstatusksieg() {
        return nstatusksieg;
    }

    public Long getLzamowref() {
        return lzamowref;
    }

    public Integer getCreatedlocally() {
        return createdlocally;
    }

    public Long getReturn_order_document_id() {
        return return_order_document_id;
    }

    public String getOriginalnumber() {
        return originalnumber;
    }

    public String getOriginalrefernumber() {
        return originalrefernumber;
    }

    /**
     * Returns the live list, which clear() empties in place.
     */
    public List<DocumentHeaderInfo> getDocumentheaderinfos() {
        return documentheaderinfos;
    }

    public void setTyp(Integer typ) {
        this.typ = typ;
    }

    public void setPodtyp(Integer podtyp) {
        this.podtyp = podtyp;
    }

    /**
     * Replaces the Firma object; passing null makes a later clear() throw NullPointerException.
     */
    public void setWystawca(Firma wystawca) {
        this.wystawca = wystawca;
    }

    public void setOdbiorca(Firma odbiorca) {
        this.odbiorca = odbiorca;
    }

    public void setNumer(String numer) {
        this.numer = numer;
    }

    /**
     * Stores the Date reference as given, so later changes to that Date show up here;
     * getAccountingPeriod() works from this value.
     */
    public void setData(Date data) {
        this.data = data;
    }

    public void setDatazaplaty(Date datazaplaty) {
        this.datazaplaty = datazaplaty;
    }

    public void setPlu(String plu) {
        this.plu = plu;
    }

    public void setNumerrefer(String numerrefer) {
        this.numerrefer = numerrefer;
    }

    public void setDatarefer(Date datarefer) {
        this.datarefer = datarefer;
    }

    public void setNumerzamowienia(String numerzamowienia) {
        this.numerzamowienia = numerzamowienia;
    }

    public void setOpis(String opis) {
        this.opis = opis;
    }

    public void setStatusprzetwarzania(Integer statusprzetwarzania) {
        this.statusprzetwarzania = statusprzetwarzania;
    }

    /**
     * Keeps the caller's list, so clear() empties it for the caller too; null here makes clear()
     * throw NullPointerException.
     */
    public void setPlatnosci(List<Platnosc> platnosci) {
        this.platnosci = platnosci;
    }

    public void setWartosc(Double wartosc) {
        this.wartosc = wartosc;
    }

    public void setSposobzaplaty(Integer sposobzaplaty) {
        this.sposobzaplaty = sposobzaplaty;
    }

    public void setDok_brutto(Boolean dok_brutto) {
        this.dok_brutto = dok_brutto;
    }

    public void setDostawazakonczona(Boolean dostawazakonczona) {
        this.dostawazakonczona = dostawazakonczona;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setReturn_order_number(String return_order_number) {
        this.return_order_number = return_order_number;
    }

    public void setLdocref(Long ldocref) {
        this.ldocref = ldocref;
    }

    public void setOpisref(Long opisref) {
        this.opisref = opisref;
    }

    public void setFirmaref(Long firmaref) {
        this.firmaref = firmaref;
    }

    /**
     * Unlike setNettozakVal, this accepts null.
     */
    public void setNettozak(Double nettozak) {
        this.nettozak = nettozak;
    }

    /**
     * Unlike setBruttosprzVal, this accepts null.
     */
    public void setBruttosprz(Double bruttosprz) {
        this.bruttosprz = bruttosprz;
    }

    public void setPlatnoscref(Long platnoscref) {
        this.platnoscref = platnoscref;
    }

    public void setWystawilref(Long wystawilref) {
        this.wystawilref = wystawilref;
    }

    public void setCzasksieg(Double czasksieg) {
        this.czasksieg = czasksieg;
    }

    public void setLsourceref(Long lsourceref) {
        this.lsourceref = lsourceref;
    }

    public void setLdokfinansref(Long ldokfinansref) {
        this.ldokfinansref = ldokfinansref;
    }

    public void setNstatusksieg(Integer nstatusksieg) {
        this.nstatusksieg = nstatusksieg;
    }

    public void setLzamowref(Long lzamowref) {
        this.lzamowref = lzamowref;
    }

    public void setCreatedlocally(Integer createdlocally) {
        this.createdlocally = createdlocally;
    }

    public void setReturn_order_document_id(Long return_order_document_id) {
        this.return_order_document_id = return_order_document_id;
    }

    public void setOriginalnumber(String originalnumber) {
        this.originalnumber = originalnumber;
    }

    public void setOriginalrefernumber(String originalrefernumber) {
        this.originalrefernumber = originalrefernumber;
    }

    /**
     * Same rule as setPlatnosci: the list is kept, emptied by clear(), and must not be null.
     */
    public void setDocumentheaderinfos(List<DocumentHeaderInfo> documentheaderinfos) {
        this.documentheaderinfos = documentheaderinfos;
    }
}

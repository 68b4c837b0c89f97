/*
 * Carries the header of one business document: its id and number, dates, accounting and workflow
 * status, payment data, amounts, and parallel input and correction copies of number, date,
 * reference and recipient. Every setter stores its value and marks the header modified through
 * Entity, so callers can tell which headers changed. Links to other headers (source, finance,
 * warehouse, corrected) are plain object references. The payment set and the info collection are
 * owned objects that are reached through getters and changed in place. Both constructors and
 * cloneEntity are package-private, so headers are built and copied only from code in this package.
 */
package pl.peltero.business.document.commit.entities;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

import pl.peltero.business.document.DocumentPaymentMethod;
import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.DocumentWorkflowStatus;
import pl.peltero.business.document.SettlementStatus;

public final class DocumentHeader extends Entity {

    /**
     * Id of the header; cloneEntity clears it, so a copy starts without one.
     */
    private Long dokRef;
    private DocumentType type;
    private Integer statusKsieg;
    private Long zatwierdzilRef;
    private Date czasKsieg;
    private Date czasMod;
    private String numer;
    private Double wartosc;
    private Double bruttoSprz;
    private Double nettoZak;
    private Long lokalizacjaRef;
    private Long zamowRef;
    private Date dataDok;
    private Long firmaRef;
    /**
     * Its setter turns null into an empty string, but the field is still null on a header whose
     * setter was never called.
     */
    private String commitPath;
    private Date dataRefer;
    private String numerRefer;
    private Date accountingPeriod;
    private Date receiveDate;
    /**
     * Workflow, payment method and settlement status, like every other field here, start null
     * until set.
     */
    private DocumentWorkflowStatus statusPrzetw;
    private DocumentPaymentMethod sposobZaplaty;
    private SettlementStatus settlementStatus;
    private Boolean euroDocument;
    private Boolean createdLocally;

    /**
     * Shallow copy: Entity.clone copies each field reference, so the copy shares the same
     * platnosci set, DocumentInfoCollection and linked headers with the original, and adding a
     * payment or info to one shows in the other. The shared DokPlatnosc entries still point back
     * to the original header. Only dokRef is cleared, by direct assignment, so that step does not
     * call setModified. Entity.clone leaves the copy not new and not removed.
     */
    DocumentHeader cloneEntity() throws CloneNotSupportedException {
        DocumentHeader entity = (DocumentHeader) clone();
        entity.dokRef = null;
        return entity;
    }

    private Date expiryDate;
    private Date settlementDate;
    private Long platnoscRef;
    private Long poprPlatnoscRef;
    /**
     * Payments of this document, held in a HashSet that relies on DokPlatnosc equality (same
     * header object and same platnoscRef), so adding a second entry for the same pair leaves the
     * set unchanged. The field is final and is returned as is, so callers add and remove entries
     * directly, and such changes do not mark the header modified.
     */
    private final Collection<DokPlatnosc> platnosci = new HashSet<DokPlatnosc>();
    private Date inputDocumentDate;
    private Date correctionDocumentDate;
    private Date inputReferenceDate;
    private Date correctionReferenceDate;
    /**
     * Input and correction variants of number, date, reference number, reference date and
     * recipient are stored side by side and set independently; nothing here copies one into the
     * other.
     */
    private String inputNumber;
    private String correctionNumber;
    private String inputReferenceNumber;
    private String correctionReferenceNumber;
    private Long recipientId;
    private Long correctionRecipientId;
    private DocumentCorrectionReason correctionReason;
    private Long fkId;
    private String opis;
    private Long wystawilRef;
    /**
     * Nullable; getDokNetto treats null as a net document.
     */
    private Boolean dokBrutto;
    private Long opisRef;
    private String plu;
    private Long powKorektyRef;
    private Long mpk;
    private Double rabat;
    private Double upust;
    private Date dataZaplaty;
    private Double zaplacono;
    private Double magazWartDok;
    private Double finanWartDok;
    private Double settlementValue;
    private String guid;
    /**
     * References to related headers, not copies; the setters store the given object itself, so
     * later changes to it are visible through this header.
     */
    private DocumentHeader sourceHeader;
    private DocumentHeader finansHeader;
    private DocumentHeader magazHeader;
    private DocumentHeader correctedDocumentHeader;
    /**
     * Per-header extra values keyed by type id; final and changed in place through
     * getDocumentInfo, which creates missing entries on lookup.
     */
    private final DocumentInfoCollection documentInfoCollection = new DocumentInfoCollection();

    /**
     * Leaves dokRef null and does not call setModified, so a new header starts new but unmodified,
     * as Entity's defaults give.
     */
    DocumentHeader() {
    }

    /**
     * Stores the id directly instead of through setDokRef, so construction alone does not mark the
     * header modified.
     */
    DocumentHeader(final Long ref) {
        this.dokRef = ref;
    }

    public Long getFirmaRef() {
        return firmaRef;
    }

    /**
     * Like every setter in this class except setCommitPath, stores the argument as given, without
     * copying or checking it, and then calls setModified even when the value is unchanged.
     */
    public void setFirmaRef(Long firmaId) {
        this.firmaRef = firmaId;
        setModified();
    }

    public Long getLokalizacjaRef() {
        return lokalizacjaRef;
    }

    public void setLokalizacjaRef(Long deliveryPlace) {
        this.lokalizacjaRef = deliveryPlace;
        setModified();
    }

    public Long getZamowRef() {
        return zamowRef;
    }

    public void setZamowRef(Long orderDocId) {
        this.zamowRef = orderDocId;
        setModified();
    }

    public Double getWartosc() {
        return wartosc;
    }

    public void setWartosc(Double documentValue) {
        this.wartosc = documentValue;
        setModified();
    }

    public String getNumer() {
        return numer;
    }

    public void setNumer(String documentNumber) {
        this.numer = documentNumber;
        setModified();
    }

    public Date getCzasKsieg() {
        return czasKsieg;
    }

    public void setCzasKsieg(Date czasKsieg) {
        this.czasKsieg = czasKsieg;
        setModified();
    }

    public Date getCzasMod() {
        return czasMod;
    }

    public void setCzasMod(Date czasMod) {
        this.czasMod = czasMod;
        setModified();
    }

    public Long getZatwierdzilRef() {
        return zatwierdzilRef;
    }

    public void setZatwierdzilRef(Long zatwierdzilRef) {
        this.zatwierdzilRef = zatwierdzilRef;
        setModified();
    }

    public Integer getStatusKsieg() {
        return statusKsieg;
    }

    public void setStatusKsieg(Integer statusKsieg) {
        this.statusKsieg = statusKsieg;
        setModified();
    }

    public Long getDokRef() {
        return dokRef;
    }

    /**
     * Unlike the constructor, marks the header modified, so assigning an id after construction is
     * recorded as a change.
     */
    public void setDokRef(Long docId) {
        this.dokRef = docId;
        setModified();
    }

    public DocumentType getType() {
        return type;
    }

    public void setType(DocumentType dokTyp) {
        this.type = dokTyp;
        setModified();
    }

    public Date getDataDok() {
        return dataDok;
    }

    public void setDataDok(Date documentDate) {
        this.dataDok = documentDate;
        setModified();
    }

    public String getCommitPath() {
        return commitPath;
    }

    public void setCommitPath(String commitString) {
        // Null becomes an empty string, so after any call to this setter getCommitPath returns a
        // non-null value.
        this.commitPath = commitString == null ? "" : commitString;
        setModified();
    }

    public Date getDataRefer() {
        return dataRefer;
    }

    public void setDataRefer(Date dataRefer) {
        this.dataRefer = dataRefer;
        setModified();
    }

    public String getNumerRefer() {
        return numerRefer;
    }

    public void setNumerRefer(String numerRefer) {
        this.numerRefer = numerRefer;
        setModified();
    }

    public Date getAccountingPeriod() {
        return accountingPeriod;
    }

    public void setAccountingPeriod(Date accountingPeriod) {
        this.accountingPeriod = accountingPeriod;
        setModified();
    }
    
    public Date getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(Date receiveDate) {
        this.receiveDate = receiveDate;
        setModified();
    }

    public Long getPlatnoscRef() {
        return platnoscRef;
    }

    public void setPlatnoscRef(Long platnoscRef) {
        this.platnoscRef = platnoscRef;
        setModified();
    }

    public Long getPoprPlatnoscRef() {
        return poprPlatnoscRef;
    }

    public void setPoprPlatnoscRef(Long poprPlatnoscRef) {
        this.poprPlatnoscRef = poprPlatnoscRef;
        setModified();
    }

    public Date getInputDocumentDate() {
        return inputDocumentDate;
    }

    public void setInputDocumentDate(Date inputDocumentDate) {
        this.inputDocumentDate = inputDocumentDate;
        setModified();
    }

    public Date getCorrectionDocumentDate() {
        return correctionDocumentDate;
    }

    public void setCorrectionDocumentDate(Date correctionDocumentDate) {
        this.correctionDocumentDate = correctionDocumentDate;
        setModified();
    }

    public Long getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(Long val) {
        this.recipientId = val;
        setModified();
    }

    public Long getCorrectionRecipientId() {
        return correctionRecipientId;
    }

    public void setCorrectionRecipientId(Long correctionRecipientId) {
        this.correctionRecipientId = correctionRecipientId;
        setModified();
    }

    public Date getInputReferenceDate() {
        return inputReferenceDate;
    }

    public void setInputReferenceDate(Date inputReferenceDate) {
        this.inputReferenceDate = inputReferenceDate;
        setModified();
    }

    public Date getCorrectionReferenceDate() {
        return correctionReferenceDate;
    }

    public void setCorrectionReferenceDate(Date correctionReferenceDate) {
        this.correctionReferenceDate = correctionReferenceDate;
        setModified();
    }

    public String getInputNumber() {
        return inputNumber;
    }

    public void setInputNumber(String inputNumber) {
        this.inputNumber = inputNumber;
        setModified();
    }

    public String getCorrectionNumber() {
        return correctionNumber;
    }

    public void setCorrectionNumber(String correctionNumber) {
        this.correctionNumber = correctionNumber;
        setModified();
    }

    public String getInputReferenceNumber() {
        return inputReferenceNumber;
    }

    public void setInputReferenceNumber(String inputReferenceNumber) {
        this.inputReferenceNumber = inputReferenceNumber;
        setModified();
    }

    public String getCorrectionReferenceNumber() {
        return correctionReferenceNumber;
    }

    public void setCorrectionReferenceNumber(String correctionReferenceNumber) {
        this.correctionReferenceNumber = correctionReferenceNumber;
        setModified();
    }

    public DocumentCorrectionReason getCorrectionReason() {
        return correctionReason;
    }

    public void setCorrectionReason(DocumentCorrectionReason correctionReason) {
        this.correctionReason = correctionReason;
        setModified();
    }

    public DocumentHeader getSourceHeader() {
        return sourceHeader;
    }

    public void setSourceHeader(DocumentHeader sourceHeader) {
        this.sourceHeader = sourceHeader;
        setModified();
    }

    public String getOpis() {
        return opis;
    }

    public void setOpis(String opis) {
        this.opis = opis;
        setModified();
    }

    public Long getWystawilRef() {
        return wystawilRef;
    }

    public void setWystawilRef(Long wystawilRef) {
        this.wystawilRef = wystawilRef;
        setModified();
    }

    public DocumentHeader getFinansHeader() {
        return finansHeader;
    }

    public void setFinansHeader(DocumentHeader finansHeader) {
        this.finansHeader = finansHeader;
        setModified();
    }

    public DocumentHeader getMagazHeader() {
        return magazHeader;
    }

    public void setMagazHeader(DocumentHeader magazHeader) {
        this.magazHeader = magazHeader;
        setModified();
    }

    /**
     * Derived, not stored: a null dokBrutto counts as a net document and yields true; otherwise
     * the result is the negation, so true gives false and false gives true. getDokBrutto, by
     * contrast, can return null.
     */
    public Boolean getDokNetto() {
        if (dokBrutto == null) {
            return true;
        }
        return !dokBrutto;
    }

    public Boolean getDokBrutto() {
        return dokBrutto;
    }

    public void setDokBrutto(Boolean dokBrutto) {
        this.dokBrutto = dokBrutto;
        setModified();
    }

    /**
     * Returns the live set, not a copy; see the field for the equality rule and the modified flag.
     */
    public Collection<DokPlatnosc> getPlatnosci() {
        return platnosci;
    }

    public Long getOpisRef() {
        return opisRef;
    }

    public void setOpisRef(Long id) {
        this.opisRef = id;
        setModified();
    }

    public String getPlu() {
        return plu;
    }

    public void setPlu(String val) {
        this.plu = val;
        setModified();
    }

    public Double getBruttoSprz() {
        return bruttoSprz;
    }

    public void setBruttoSprz(Double val) {
        this.bruttoSprz = val;
        setModified();
    }

    public Double getNettoZak() {
        return nettoZak;
    }

    public void setNettoZak(Double val) {
        this.nettoZak = val;
        setModified();
    }

    public DocumentWorkflowStatus getStatusPrzetw() {
        return statusPrzetw;
    }

    public void setStatusPrzetw(DocumentWorkflowStatus statPrzWart) {
        this.statusPrzetw = statPrzWart;
        setModified();
    }

    public DocumentPaymentMethod getSposobZaplaty() {
        return sposobZaplaty;
    }

    public void setSposobZaplaty(DocumentPaymentMethod sposobZaplaty) {
        this.sposobZaplaty = sposobZaplaty;
        setModified();
    }

    public SettlementStatus getSettlementStatus() {
        return settlementStatus;
    }

    public void setSettlementStatus(SettlementStatus settlementStatus) {
        this.settlementStatus = settlementStatus;
        setModified();
    }

    public Long getPowKorektyRef() {
        return powKorektyRef;
    }

    public void setPowKorektyRef(Long powKorektyRef) {
        this.powKorektyRef = powKorektyRef;
        setModified();
    }

    public Long getMpk() {
        return mpk;
    }

    public void setMpk(Long mpk) {
        this.mpk = mpk;
        setModified();
    }

    public Double getRabat() {
        return rabat;
    }

    public void setRabat(Double discount) {
        this.rabat = discount;
        setModified();
    }

    public Double getUpust() {
        return upust;
    }

    public void setUpust(Double abatement) {
        this.upust = abatement;
        setModified();
    }

    public Date getDataZaplaty() {
        return dataZaplaty;
    }

    public void setDataZaplaty(Date paymentDate) {
        this.dataZaplaty = paymentDate;
        setModified();
    }

    public Double getZaplacono() {
        return zaplacono;
    }

    public void setZaplacono(Double paid) {
        this.zaplacono = paid;
        setModified();
    }

    public Double getMagazWartDok() {
        return magazWartDok;
    }

    public void setMagazWartDok(Double magazWartDok) {
        this.magazWartDok = magazWartDok;
        setModified();
    }

    public Double getFinanWartDok() {
        return finanWartDok;
    }

    public void setFinanWartDok(Double finansWartDok) {
        this.finanWartDok = finansWartDok;
        setModified();
    }

    public Double getSettlementValue() {
        return settlementValue;
    }

    public void setSettlementValue(Double settledValue) {
        this.settlementValue = settledValue;
        setModified();
    }

    public Boolean getEuroDocument() {
        return euroDocument;
    }

    public void setEuroDocument(Boolean euroDocument) {
        this.euroDocument = euroDocument;
        setModified();
    }

    public Boolean getCreatedLocally() {
        return createdLocally;
    }

    public void setCreatedLocally(Boolean createdLocally) {
        this.createdLocally = createdLocally;
        setModified();
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
        setModified();
    }

    /**
     * Returns the owned collection itself; asking it for a missing type adds an entry, so reads
     * through it can grow the header's data.
     */
    public DocumentInfoCollection getDocumentInfoCollection() {
        return documentInfoCollection;
    }

    public Date getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(Date settlementDate) {
        this.settlementDate = settlementDate;
        setModified();
    }

    public DocumentHeader getCorrectedDocumentHeader() {
        return correctedDocumentHeader;
    }

    public void setCorrectedDocumentHeader(DocumentHeader correctedDocumentHeader) {
        this.correctedDocumentHeader = correctedDocumentHeader;
        setModified();
    }

    public Long getFkId() {
        return fkId;
    }

    public void setFkId(Long fkId) {
        this.fkId = fkId;
        setModified();
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
        setModified();
    }
    
}

/*
 * Holds an imported document header with its positions, filled by XML binding through its fields,
 * and checks it before use. validate runs the inherited check first, then validateIssuer, then
 * each position's own validate in list order, so the first failure ends the run with an exception.
 * validateIssuer gets the contractor role for the type and subtype pair and compares it with
 * whether issuerGuid is blank. The three Boolean flags may be absent in the input and are read
 * through primitive getters that pick a default for null.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.ContractorRoleType;
import pl.peltero.transfer.webservices.imports.DocumentContractorConfig;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

@XmlAccessorType(XmlAccessType.FIELD)
public class Document extends BaseEntity {

    // kontrahent - dostawca/odbiorca
    @EntityValidation(notNull=false)
    @XmlElement(nillable=false, required=true)
    private String issuerGuid;
    /**
     * recipientGuid is marked notNull while issuerGuid is not, because whether an issuer is
     * allowed depends on the document type and is decided in validateIssuer.
     */
    @EntityValidation(notNull=true)
    @XmlElement(nillable=false, required=true)
    private String recipientGuid;
    
    @EntityValidation(notNull=true)
    private Date documentDate;
    @EntityValidation(notNull=true)
    private Integer documentType;
    @EntityValidation(notNull=true)
    private Integer documentSubType;
    @EntityValidation(notNull=true)
    private String documentNumber;
    
    @EntityValidation(notNull=false)
    private Boolean requirePackageConfirmation;
    
    @EntityValidation(notNull=false)
    private Boolean commitAfterImportInStore;
    
    /**
     * validate loops over this list directly, so it must not be null by then; an empty list passes
     * with no position checks.
     */
    @EntityValidation(notNull=true, minVal=0)
    private List<DocumentPosition> positions = new ArrayList<>();
    
    @EntityValidation(notNull=false)
    private Boolean deliveryNumberRequired;
    
    /**
     * Czy wymagane jest potwierdzenie paczek.
     * 
     * @return domyślnie wymagane
     */
    public boolean getRequirePackageConfirmation() {
        // A null flag counts as true: null gives true, false gives false and true gives true.
        return (requirePackageConfirmation == null) || requirePackageConfirmation;
    }
    /**
     * Czy dokument ma zostać zatwierdzony po imporcie w sklepie.
     * 
     * @return domyślnie nie
     */
    public boolean getCommitAfterImportInStore() {
        // A null flag counts as false, so only an explicit true commits the document after import
        // in the store.
        return (commitAfterImportInStore != null) && commitAfterImportInStore;
    }
    /**
     * Czy wymagany jest numer dostawy.
     * 
     * @return domyślnie nie wymaga
     */
    public boolean getDeliveryNumberRequired() {
        // Same rule as the commit flag: null or false gives false, and only true requires a
        // delivery number.
        return (deliveryNumberRequired != null) && deliveryNumberRequired;
    }
    
    @Override
    public void validate() throws SQLException {
        super.validate();
        // The issuer check runs before the positions, so an issuer error is reported even when a
        // position is also invalid.
        validateIssuer();
        // Positions are checked one by one, and the first invalid position stops the loop.
        for(DocumentPosition pos:positions) {
            pos.validate();
        }
    }
    
    private void validateIssuer() {
        // Sprawdza poprawność pola issuerGuid w zależności od roli kontrahenta dla typu dokumentu.
        ContractorRoleType contractorRole = DocumentContractorConfig.getContractorRole(DocumentTypes.get(getDocumentType(), getDocumentSubType()));
        boolean emptyIssuerGuid = StringTools.isBlank(getIssuerGuid());
        boolean noneContractor = (contractorRole == ContractorRoleType.None);
        // Only two of the four cases fail. A None role with a non-blank issuerGuid is rejected,
        // and so is any other role with a blank one. A None role with a blank issuerGuid passes,
        // as does any other role with a filled one. Blank is judged by StringTools.isBlank.
        if(noneContractor && !emptyIssuerGuid) {
            // nie wymagamy podania, a podane - to informujemy o błędzie
            throw new InvalidDataException(this, "Typ dokumentu nie obsługuje kontrahenta, natomiast został zdefiniowany");
        } else if(!noneContractor && emptyIssuerGuid) {
            // wymagany a nie podany - błąd
            throw new InvalidDataException(this, "Brak wymaganej wartości pola issuerGuid");
        }
    }
    
    public String getIssuerGuid() {
        return issuerGuid;
    }
    public void setIssuerGuid(String issuerGuid) {
        this.issuerGuid = issuerGuid;
    }
    public String getRecipientGuid() {
        return recipientGuid;
    }
    public void setRecipientGuid(String recipientGuid) {
        this.recipientGuid = recipientGuid;
    }
    public Date getDocumentDate() {
        return documentDate;
    }
    public void setDocumentDate(Date documentDate) {
        this.documentDate = documentDate;
    }
    public Integer getDocumentType() {
        return documentType;
    }
    public void setDocumentType(Integer documentType) {
        this.documentType = documentType;
    }
    public Integer getDocumentSubType() {
        return documentSubType;
    }
    public void setDocumentSubType(Integer documentSubType) {
        this.documentSubType = documentSubType;
    }
    public String getDocumentNumber() {
        return documentNumber;
    }
    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }
    public void setRequirePackageConfirmation(Boolean requirePackageConfirmation) {
        this.requirePackageConfirmation = requirePackageConfirmation;
    }
    public void setCommitAfterImportInStore(Boolean commitAfterImportInStore) {
        this.commitAfterImportInStore = commitAfterImportInStore;
    }
    public List<DocumentPosition> getPositions() {
        return positions;
    }
    public void setPositions(List<DocumentPosition> positions) {
        this.positions = positions;
    }
    public void setDeliveryNumberRequired(Boolean deliveryNumberRequired) {
        this.deliveryNumberRequired = deliveryNumberRequired;
    }

}

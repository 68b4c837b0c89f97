/*
 * Carries a request to cancel one document in a given store, made of the cancellation number and
 * the number of the cancelled document. It adds no checks of its own beyond the inherited validate
 * and the annotations on its fields.
 */
package pl.peltero.transfer.webservices.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class DocumentCancellation extends BaseEntity {
    
    /** Numer sklepu, którego dokument dotyczy */
    @EntityValidation(notNull=true)
    @XmlElement(nillable=true, required=true)
    private Integer storeNumber;
    /** Numer storna */
    @EntityValidation(notNull=true, minVal=1, maxVal=10, regex="[a-zA-Z0-9]+")
    @XmlElement(nillable=false, required=true)
    private String cancellationNumber;
    /** Numer anulowanego dokumentu */
    @EntityValidation(notNull=true, minVal=1, maxVal=10, regex="[a-zA-Z0-9]+")
    @XmlElement(nillable=false, required=true)
    private String cancelledDocumentNumber;
    
    public Integer getStoreNumber() {
        return storeNumber;
    }
    public void setStoreNumber(Integer storeNumber) {
        this.storeNumber = storeNumber;
    }
    public String getCancellationNumber() {
        return cancellationNumber;
    }
    public void setCancellationNumber(String cancellationNumber) {
        this.cancellationNumber = cancellationNumber;
    }
    public String getCancelledDocumentNumber() {
        return cancelledDocumentNumber;
    }
    public void setCancelledDocumentNumber(String cancelledDocumentNumber) {
        this.cancelledDocumentNumber = cancelledDocumentNumber;
    }

}

/*
 * One line of a document correction: the product, the id of the position it corrects on the
 * original document, the quantity after correction, a unit code and an optional complaint status.
 * The rule that ids must not repeat across lines lives in DocumentCorrection.validate, which reads
 * documentPositionId after calling this class's validate.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class DocumentCorrectionPosition extends BaseEntity {

    /** Indeks  towaru */
    @EntityValidation(notNull=true, minVal=1, maxVal=15)
    @XmlElement(nillable=true, required=true)
    private String productIndex;
    
    /** Identyfikator pozycji na korygowanym dokumencie */ 
    @EntityValidation(notNull=true, minVal=1)
    @XmlElement(nillable=true, required=true)
    private Long documentPositionId;    
    
    /** Ilość po korekcie */
    @EntityValidation(notNull=true, minVal=0)
    @XmlElement(nillable=true, required=true)
    private Double correctQuantity;
    
    /**
     * Measure unit code, required, with the same 1 to 3 bounds as the unit code on
     * ExpectedOrderPosition.
     */
    @EntityValidation(notNull=true, minVal=1, maxVal=3)
    @XmlElement(nillable=true, required=true)
    private String sapMeasureUnitCode;
    
    /**
     * The complaint status may be left out, but when it is given the annotation bounds it to 1 to
     * 2.
     */
    @EntityValidation(notNull=false, minVal=1, maxVal=2)
    @XmlElement(nillable=true, required=true)
    private Integer complaintStatus;
    
    /**
     * Adds no checks of its own, so the result is exactly that of the inherited validate.
     */
    @Override
    public void validate() throws SQLException {
        super.validate();
    }

    public String getProductIndex() {
        return productIndex;
    }
    public void setProductIndex(String productIndex) {
        this.productIndex = productIndex;
    }
    public Long getDocumentPositionId() {
        return documentPositionId;
    }
    public void setDocumentPositionId(Long documentPositionId) {
        this.documentPositionId = documentPositionId;
    }
    public Double getCorrectQuantity() {
        return correctQuantity;
    }
    public void setCorrectQuantity(Double correctQuantity) {
        this.correctQuantity = correctQuantity;
    }
    public String getSapMeasureUnitCode() {
        return sapMeasureUnitCode;
    }
    public void setSapMeasureUnitCode(String sapMeasureUnitCode) {
        this.sapMeasureUnitCode = sapMeasureUnitCode;
    }
    public Integer getComplaintStatus() {
        return complaintStatus;
    }
    public void setComplaintStatus(Integer complaintStatus) {
        this.complaintStatus = complaintStatus;
    }
    
}

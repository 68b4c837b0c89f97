/*
 * Holds one corrected line of a document as a JAXB-bound record. Because access is by field, the
 * XML mapping reads the protected fields directly, and the accessors only copy values in and out
 * without checks. The propOrder on the type fixes the element order to productIndex,
 * documentPositionId, correctQuantity, sapMeasureUnitCode and complaintStatus. It must name every
 * mapped field, so adding or renaming a field means updating that list too.
 */
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Class: DocumentCorrectionPosition
 * Description: Lista korygowanych pozycji dokumentu
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "documentCorrectionPosition",
        propOrder = {
                "productIndex",
                "documentPositionId",
                "correctQuantity",
                "sapMeasureUnitCode",
                "complaintStatus"
        }
)
public class DocumentCorrectionPosition extends BaseEntity {
    // Every field here is both required and nillable, so a null value still produces its element
    // in the marshalled XML, marked xsi:nil, rather than leaving the element out.
    @XmlElement(required = true, nillable = true)
    protected String productIndex;
    @XmlElement(required = true, type = Long.class, nillable = true)
    protected Long documentPositionId;
    // Boxed Double rather than double, so an unset quantity stays null and is sent as nil instead
    // of defaulting to 0.0.
    @XmlElement(required = true, type = Double.class, nillable = true)
    protected Double correctQuantity;
    @XmlElement(required = true, nillable = true)
    protected String sapMeasureUnitCode;
    @XmlElement(type = Integer.class, required = true, nillable = true)
    protected Integer complaintStatus;

    /**
     * Gets the value of the productIndex property.
     *
     */
    public String getProductIndex() {
        return this.productIndex;
    }

    public void setProductIndex(String value) {
        this.productIndex = value;
    }

    /**
     * Gets the value of the documentPositionId property.
     *
     */
    public Long getDocumentPositionId() {
        return this.documentPositionId;
    }

    public void setDocumentPositionId(Long value) {
        this.documentPositionId = value;
    }

    /**
     * Gets the value of the correctQuantity property.
     *
     * @return
     *     possible object is
     *     {@link Double }
     *
     */
    public Double getCorrectQuantity() {
        return this.correctQuantity;
    }

    public void setCorrectQuantity(Double value) {
        this.correctQuantity = value;
    }

    /**
     * Gets the value of the sapMeasureUnitCode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSapMeasureUnitCode() {
        return this.sapMeasureUnitCode;
    }

    public void setSapMeasureUnitCode(String value) {
        this.sapMeasureUnitCode = value;
    }

    public Integer getComplaintStatus() {
        return complaintStatus;
    }

    // Stores any Integer as given, including null, with no range check.
    public void setComplaintStatus(Integer complaintStatus) {
        this.complaintStatus = complaintStatus;
    }
}

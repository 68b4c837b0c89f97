package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Class: ExpectedOrderPosition
 * Description: Lista pozycji oczekiwanych dokumentów
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "expectedOrderPosition",
        propOrder = {
                "productIndex",
                "quantity",
                "sapMeasureUnitCode"
        }
)
public class ExpectedOrderPosition extends BaseEntity {
    // All three elements are required and nillable. Null values still appear, as nil elements, in
    // propOrder sequence.
    @XmlElement(required = true, nillable = true)
    protected String productIndex;
    // The boxed Double keeps a missing quantity null rather than 0.0.
    @XmlElement(required = true, type = Double.class, nillable = true)
    protected Double quantity;
    @XmlElement(required = true, nillable = true)
    protected String sapMeasureUnitCode;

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
     * Gets the value of the quantity property.
     *
     * @return
     *     possible object is
     *     {@link Double }
     *
     */
    public Double getQuantity() {
        return this.quantity;
    }

    public void setQuantity(Double value) {
        this.quantity = value;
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
}

package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for documentPosition complex type.
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "documentPosition", propOrder = {
    "productIndex",
        "productPlu",
    "quantity",
    "purchasePrice",
    "salePrice",
    "measureUnitId"
})
public class DocumentPosition
    extends BaseEntity
{

    // productIndex and productPlu are required but not nillable, so no nil marker is produced for
    // them. The required flag only shapes the schema and does not stop a null from being set here;
    // a null value leaves the element out of the output.
    @XmlElement(required = true)
    protected String productIndex;
    @XmlElement(required = true)
    protected String productPlu;
    // Unlike the fields around it, quantity is nillable, so a null quantity is written as a nil
    // element.
    @XmlElement(required = true, type = Double.class, nillable = true)
    protected Double quantity;
    // The remaining fields carry no annotation. Under field access they are still bound, as
    // optional elements named after the field, and are omitted when null. Their order is the tail
    // of propOrder, and any added field must be listed there too, or building the JAXB context
    // fails.
    protected Double purchasePrice;
    protected Double salePrice;
    protected Integer measureUnitId;

    /**
     * Gets the value of the productIndex property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getProductIndex() {
        return productIndex;
    }

    /**
     * Sets the value of the productIndex property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setProductIndex(String value) {
        this.productIndex = value;
    }

    public String getProductPlu() {
        return productPlu;
    }

    public void setProductPlu(String productPlu) {
        this.productPlu = productPlu;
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
        return quantity;
    }

    /**
     * Sets the value of the quantity property.
     *
     * @param value
     *     allowed object is
     *     {@link Double }
     *
     */
    public void setQuantity(Double value) {
        this.quantity = value;
    }

    /**
     * Gets the value of the purchasePrice property.
     *
     * @return
     *     possible object is
     *     {@link Double }
     *
     */
    public Double getPurchasePrice() {
        return purchasePrice;
    }

    /**
     * Sets the value of the purchasePrice property.
     *
     * @param value
     *     allowed object is
     *     {@link Double }
     *
     */
    public void setPurchasePrice(Double value) {
        this.purchasePrice = value;
    }

    /**
     * Gets the value of the salePrice property.
     *
     * @return
     *     possible object is
     *     {@link Double }
     *
     */
    public Double getSalePrice() {
        return salePrice;
    }

    /**
     * Sets the value of the salePrice property.
     *
     * @param value
     *     allowed object is
     *     {@link Double }
     *
     */
    public void setSalePrice(Double value) {
        this.salePrice = value;
    }

    /**
     * Gets the value of the measureUnitId property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getMeasureUnitId() {
        return measureUnitId;
    }

    /**
     * Sets the value of the measureUnitId property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setMeasureUnitId(Integer value) {
        this.measureUnitId = value;
    }

}

/*
 * Holds one line of a reckoning with product, description, three amounts and a rate code, all
 * mapped by JAXB from the fields in propOrder order. The amounts are stored as given: nothing here
 * computes gross from net and VAT, so callers must set all three consistently.
 */
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "franchiseHolderReckonUpPosition", propOrder = {
    "productIndex",
    "description",
    "netValue",
    "vatValue",
    "sapVatRateCode",
    "grossValue"
})
public class FranchiseHolderReckonUpPosition extends BaseEntity {

    @XmlElement(required = true, nillable = true)
    protected String productIndex;
    @XmlElement(required = true, nillable = true)
    protected String description;
    // A boxed Double with nillable set lets a missing amount be sent as xsi:nil instead of a
    // misleading 0.0; type = Double.class ties the schema type to the wrapper.
    @XmlElement(required = true, type = Double.class, nillable = true)
    protected Double netValue;
    @XmlElement(required = true, type = Double.class, nillable = true)
    protected Double vatValue;
    // Every element in this class is required, so each of the six is written on every position
    // even when null.
    @XmlElement(required = true, nillable = true)
    protected String sapVatRateCode;
    @XmlElement(required = true, type = Double.class, nillable = true)
    protected Double grossValue;

    public String getProductIndex() {
        return productIndex;
    }

    public void setProductIndex(String value) {
        this.productIndex = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public Double getNetValue() {
        return netValue;
    }

    public void setNetValue(Double value) {
        this.netValue = value;
    }

    public Double getVatValue() {
        return vatValue;
    }

    public void setVatValue(Double value) {
        this.vatValue = value;
    }

    public String getSapVatRateCode() {
        return sapVatRateCode;
    }

    public void setSapVatRateCode(String value) {
        this.sapVatRateCode = value;
    }

    public Double getGrossValue() {
        return grossValue;
    }

    public void setGrossValue(Double value) {
        this.grossValue = value;
    }

}

/*
 * Carries one proposed product as a flat record for the web service, with JAXB binding its fields
 * directly in propOrder order. It shares many descriptive and measure-unit fields with Product but
 * holds a single vatRateId and a single pluCode instead of lists, plus a storeGuid. The weighted
 * flag follows the same pattern as in Product: Lombok's getter is turned off and isWeighted is the
 * reader.
 */
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "productProposition", propOrder = {
    "storeGuid",
    "hierarchyIndex",
    "name",
    "receiptName",
    "productType",
    "weighted",
    "activityStatus",
    "saleMeasureUnitId",
    "baseMeasureUnitId",
    "labelMeasureUnitId",
    "saleToBaseMeasureUnitFactor",
    "saleToLabelMeasureUnitFactor",
    "brand",
    "isbn",
    "pkwiu",
    "vatRateId",
    "pluCode"
})
public class ProductProposition
    extends BaseEntity {

    // The element must be present but may be nil, so a null storeGuid is written as xsi:nil rather
    // than omitted.
    @XmlElement(required = true, nillable = true)
    protected String storeGuid;
    @XmlElement(required = true)
    protected String hierarchyIndex;
    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected String receiptName;
    @XmlElement(required = true, type = Integer.class, nillable = true)
    protected Integer productType;
    // Lombok's getter is off so that the only reader is isWeighted; for a Boolean wrapper Lombok
    // would otherwise generate getWeighted.
    @Getter(AccessLevel.NONE)
    @XmlElement(required = true, type = Boolean.class, nillable = true)
    protected Boolean weighted;
    @XmlElement(required = true, type = Integer.class, nillable = true)
    protected Integer activityStatus;
    // Unlike in Product, the three measure unit ids here are required and nillable, so each
    // appears in the XML even when null.
    @XmlElement(required = true, type = Integer.class, nillable = true)
    protected Integer saleMeasureUnitId;
    @XmlElement(required = true, type = Integer.class, nillable = true)
    protected Integer baseMeasureUnitId;
    @XmlElement(required = true, type = Integer.class, nillable = true)
    protected Integer labelMeasureUnitId;
    // These fields have no @XmlElement and are bound as optional elements, so a null value is left
    // out of the XML.
    protected Double saleToBaseMeasureUnitFactor;
    protected Double saleToLabelMeasureUnitFactor;
    protected String brand;
    protected String isbn;
    protected String pkwiu;
    // A single required, nillable VAT rate id, where Product carries a list of rates.
    @XmlElement(required = true, type = Integer.class, nillable = true)
    protected Integer vatRateId;
    @XmlElement(required = true, nillable = true)
    protected String pluCode;

    /**
     * Produces the value that indicates if the product is weighted.
     */
    public Boolean isWeighted() {
        // May return null, so unboxing into a boolean throws NullPointerException.
        return weighted;
    }

    public void setWeighted(Boolean value) {
        this.weighted = value;
    }

}

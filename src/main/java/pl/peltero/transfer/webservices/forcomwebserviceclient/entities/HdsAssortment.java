/*
 * Describes one product's assortment settings for a recipient, bound by JAXB to the type
 * HdsAssortment in the CustomHds namespace with elements in propOrder order. Scalar settings use
 * setters, while the sale conditions, allowed prices and purchase conditions are filled by adding
 * to the lists their getters return, as those lists have no setters.
 */
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HdsAssortment", namespace = "CustomHds", propOrder = {
        "recipientGuid",
        "completeExport",
        "productIndex",
        "activityStatus",
        "maximalOrderQuantity",
        "saleConditions",
        "allowedSalePrices",
        "purchaseConditions"
})
public class HdsAssortment extends BaseEntity {

    @XmlElement(required = true, nillable = true)
    protected String recipientGuid;
    // Boxed Boolean so the flag can be nil; code that unboxes isCompleteExport() in a condition
    // throws NullPointerException when it was never set.
    @XmlElement(required = true, type = Boolean.class, nillable = true)
    protected Boolean completeExport;
    @XmlElement(required = true, nillable = true)
    protected String productIndex;
    @XmlElement(required = true, type = Integer.class, nillable = true)
    protected Integer activityStatus;
    @XmlElement(required = true, type = Integer.class, nillable = true)
    protected Integer maximalOrderQuantity;
    // The three lists are optional: an empty list writes no elements, each entry becomes one
    // repeated element, and a null entry is written as xsi:nil.
    @XmlElement(nillable = true)
    protected List<HdsSaleCondition> saleConditions;
    @XmlElement(nillable = true)
    protected List<Double> allowedSalePrices;
    @XmlElement(nillable = true)
    protected List<HdsPurchaseCondition> purchaseConditions;

    public String getRecipientGuid() {
        return recipientGuid;
    }

    public void setRecipientGuid(String value) {
        this.recipientGuid = value;
    }

    public Boolean isCompleteExport() {
        return completeExport;
    }

    public void setCompleteExport(Boolean value) {
        this.completeExport = value;
    }

    public String getProductIndex() {
        return productIndex;
    }

    public void setProductIndex(String value) {
        this.productIndex = value;
    }

    public Integer getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(Integer value) {
        this.activityStatus = value;
    }

    public Integer getMaximalOrderQuantity() {
        return maximalOrderQuantity;
    }

    public void setMaximalOrderQuantity(Integer value) {
        this.maximalOrderQuantity = value;
    }

    public List<HdsSaleCondition> getSaleConditions() {
        // An object read from XML with no such elements keeps a null field until this getter runs;
        // from then on every call returns the same list.
        if (saleConditions == null)
            saleConditions = new ArrayList<>();

        return saleConditions;
    }

    public List<Double> getAllowedSalePrices() {
        if (allowedSalePrices == null)
            allowedSalePrices = new ArrayList<>();

        return allowedSalePrices;
    }

    public List<HdsPurchaseCondition> getPurchaseConditions() {
        if (purchaseConditions == null)
            purchaseConditions = new ArrayList<>();

        return purchaseConditions;
    }
}

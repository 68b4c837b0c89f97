package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for assortmentPosition complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="assortmentPosition">
 *   &lt;complexContent>
 *     &lt;extension base="baseEntity">
 *       &lt;sequence>
 *         &lt;element name="productIndex" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="activityStatus" type="{http://www.w3.org/2001/XMLSchema}int" nillable="true"/>
 *         &lt;element name="orderingMandatory" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="localOrderingDisallowed" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="productCategory" type="productCategory"/>
 *         &lt;element name="maximalOrderQuantity" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="saleConditions" type="saleCondition" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *         &lt;element name="allowedSalePrices" type="salePrice" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *         &lt;element name="purchaseConditions" type="purchaseCondition" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "assortmentPosition", propOrder = {
    "productIndex",
    "activityStatus",
    "orderingMandatory",
    "localOrderingDisallowed",
    "productCategory",
    "maximalOrderQuantity",
    "saleConditions",
    "allowedSalePrices",
    "purchaseConditions"
})
public class AssortmentPosition
    extends BaseEntity
{

    // Required but not nillable. A null productIndex is left out of the XML rather than sent as a
    // nil element.
    @XmlElement(required = true)
    protected String productIndex;
    // Unlike the primitive fields below, activityStatus can be null, and null is written as a nil
    // element.
    @XmlElement(required = true, type = Integer.class, nillable = true)
    protected Integer activityStatus;
    // Primitive fields default to false and are always written. There is no way to send "not set"
    // for this flag or for localOrderingDisallowed.
    protected boolean orderingMandatory;
    protected boolean localOrderingDisallowed;
    // Written as the enum's string value; XmlSchemaType declares it as xsd:string. The text in the
    // XML must match a ProductCategory value. Required and not nillable, so a null value is left
    // out.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ProductCategory productCategory;
    // Primitive int that defaults to 0 and is always written. A position built without calling the
    // setter sends 0 as its maximal order quantity.
    protected int maximalOrderQuantity;
    // Optional repeated element. An empty list writes nothing, while a null entry inside the list
    // is written as a nil element. The same rules apply to allowedSalePrices and
    // purchaseConditions.
    @XmlElement(nillable = true)
    protected List<SaleCondition> saleConditions;
    @XmlElement(nillable = true)
    protected List<SalePrice> allowedSalePrices;
    @XmlElement(nillable = true)
    protected List<PurchaseCondition> purchaseConditions;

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

    /**
     * Gets the value of the activityStatus property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getActivityStatus() {
        return activityStatus;
    }

    /**
     * Sets the value of the activityStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setActivityStatus(Integer value) {
        this.activityStatus = value;
    }

    /**
     * Gets the value of the orderingMandatory property.
     * 
     */
    public boolean isOrderingMandatory() {
        return orderingMandatory;
    }

    /**
     * Sets the value of the orderingMandatory property.
     * 
     */
    public void setOrderingMandatory(boolean value) {
        this.orderingMandatory = value;
    }

    /**
     * Gets the value of the localOrderingDisallowed property.
     * 
     */
    public boolean isLocalOrderingDisallowed() {
        return localOrderingDisallowed;
    }

    /**
     * Sets the value of the localOrderingDisallowed property.
     * 
     */
    public void setLocalOrderingDisallowed(boolean value) {
        this.localOrderingDisallowed = value;
    }

    /**
     * Gets the value of the productCategory property.
     * 
     * @return
     *     possible object is
     *     {@link ProductCategory }
     *     
     */
    public ProductCategory getProductCategory() {
        return productCategory;
    }

    /**
     * Sets the value of the productCategory property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductCategory }
     *     
     */
    public void setProductCategory(ProductCategory value) {
        this.productCategory = value;
    }

    /**
     * Gets the value of the maximalOrderQuantity property.
     * 
     */
    public int getMaximalOrderQuantity() {
        return maximalOrderQuantity;
    }

    /**
     * Sets the value of the maximalOrderQuantity property.
     * 
     */
    public void setMaximalOrderQuantity(int value) {
        this.maximalOrderQuantity = value;
    }

    /**
     * Gets the value of the saleConditions property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the saleConditions property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getSaleConditions().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link SaleCondition }
     * 
     * 
     */
    public List<SaleCondition> getSaleConditions() {
        // Created on first call, so the result is never null and items are added through it. There
        // is no setter, so this is the only way to fill the list.
        if (saleConditions == null) {
            saleConditions = new ArrayList<SaleCondition>();
        }
        return this.saleConditions;
    }

    /**
     * Gets the value of the allowedSalePrices property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the allowedSalePrices property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getAllowedSalePrices().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link SalePrice }
     * 
     * 
     */
    public List<SalePrice> getAllowedSalePrices() {
        // Same lazy creation as getSaleConditions: the returned list is the stored one, so changes
        // to it are kept.
        if (allowedSalePrices == null) {
            allowedSalePrices = new ArrayList<SalePrice>();
        }
        return this.allowedSalePrices;
    }

    /**
     * Gets the value of the purchaseConditions property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the purchaseConditions property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getPurchaseConditions().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link PurchaseCondition }
     * 
     * 
     */
    public List<PurchaseCondition> getPurchaseConditions() {
        // Same lazy creation as the other list getters. It never returns null.
        if (purchaseConditions == null) {
            purchaseConditions = new ArrayList<PurchaseCondition>();
        }
        return this.purchaseConditions;
    }

}

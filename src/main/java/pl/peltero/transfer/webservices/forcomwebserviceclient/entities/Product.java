/*
 * Holds one product record for the web service, and JAXB reads and writes it through its fields in
 * the element order given by propOrder. Lombok generates most accessors. The Boolean flags turn
 * off Lombok's getter and offer hand-written isX methods instead. The four lists have no setter:
 * callers add to the live list a getter returns, and that getter creates the list empty on its
 * first call. Every field is a wrapper or reference type, so any value left unset stays null.
 */
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * Lombok generates a getter and setter for each field unless the field opts out with
 * AccessLevel.NONE or a method of that name is already written, so the explicit accessors below
 * replace the generated ones rather than clash with them. With field access, JAXB binds every
 * non-static, non-transient field, annotated or not, and never calls these accessors; the lazy
 * list creation runs only when Java code calls a getter. Each bound field must appear exactly once
 * in propOrder, or building the JAXB context fails with an illegal-annotation error.
 */
@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "product", propOrder = {
    "productIndex",
    "hierarchyIndex",
    "hierarchyName",
    "name",
    "receiptName",
    "productType",
    "saleMeasureUnitId",
    "sapSaleMeasureUnitCode",
    "weighted",
    "activityStatus",
    "discountable",
    "supplySource",
    "accountingGroupNumber",
    "commissionGroupNumber",
    "multiPrice",
    "baseMeasureUnitId",
    "sapBaseMeasureUnitCode",
    "labelMeasureUnitId",
    "sapLabelMeasureUnitCode",
    "saleToBaseMeasureUnitFactor",
    "saleToLabelMeasureUnitFactor",
    "brand",
    "margin",
    "packageProductIndex",
    "mainSupplierGuid",
    "electronicLabel",
    "meanCalculationPeriod",
    "label",
    "labelType",
    "ticket",
    "ticketType",
    "isbn",
    "firstOrderQuantity",
    "minStockInDays",
    "optStockInDays",
    "salePriceOpen",
    "info",
    "pkwiu",
    "width",
    "height",
    "depth",
    "volume",
    "freshnessInDays",
    "orderingMethod",
    "orderingMethodParams",
    "financialTransactionType",
    "vatRateList",
    "measureUnitList",
    "pluList",
    "productSetItemList"
})
public class Product
    extends BaseEntity {

    // required = true makes the element mandatory in the schema only; JAXB does not check it
    // unless a schema is set for validation, so Java code may still leave the field null.
    @XmlElement(required = true)
    protected String productIndex;
    @XmlElement(required = true)
    protected String hierarchyIndex;
    @XmlElement(required = true)
    protected String hierarchyName;
    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected String receiptName;
    // nillable = true means a null value is marshalled as an element with xsi:nil="true" instead
    // of being left out, and such an element unmarshals back to null.
    @XmlElement(required = true, type = Integer.class, nillable = true)
    protected Integer productType;
    // Fields like this, without @XmlElement, are still bound because access is by field, as
    // optional elements named after the field.
    protected Integer saleMeasureUnitId;
    protected String sapSaleMeasureUnitCode;
    // Lombok's getter is turned off because for a Boolean wrapper it would be named getWeighted;
    // the only reader is the hand-written isWeighted below.
    @Getter(AccessLevel.NONE)
    @XmlElement(required = true, type = Boolean.class, nillable = true)
    protected Boolean weighted;
    @XmlElement(required = true, type = Integer.class, nillable = true)
    protected Integer activityStatus;
    // Same pattern as weighted: only isDiscountable reads this flag.
    @Getter(AccessLevel.NONE)
    @XmlElement(required = true, type = Boolean.class, nillable = true)
    protected Boolean discountable;
    @XmlElement(required = true, type = Integer.class, nillable = true)
    protected Integer supplySource;
    @XmlElement(required = true, type = Integer.class, nillable = true)
    protected Integer accountingGroupNumber;
    @XmlElement(required = true, type = Integer.class, nillable = true)
    protected Integer commissionGroupNumber;
    // Same pattern as weighted: only isMultiPrice reads this flag.
    @Getter(AccessLevel.NONE)
    @XmlElement(required = true, type = Boolean.class, nillable = true)
    protected Boolean multiPrice;
    protected Integer baseMeasureUnitId;
    protected String sapBaseMeasureUnitCode;
    protected Integer labelMeasureUnitId;
    protected String sapLabelMeasureUnitCode;
    protected Double saleToBaseMeasureUnitFactor;
    protected Double saleToLabelMeasureUnitFactor;
    protected String brand;
    protected Double margin;
    protected String packageProductIndex;
    protected String mainSupplierGuid;
    // The flags from here down to salePriceOpen carry no @XmlElement, so unlike weighted they are
    // optional elements and are simply left out when null.
    @Getter(AccessLevel.NONE)
    protected Boolean electronicLabel;
    protected Integer meanCalculationPeriod;
    @Getter(AccessLevel.NONE)
    protected Boolean label;
    protected Integer labelType;
    @Getter(AccessLevel.NONE)
    protected Boolean ticket;
    protected Integer ticketType;
    protected String isbn;
    protected Double firstOrderQuantity;
    protected Integer minStockInDays;
    protected Integer optStockInDays;
    @Getter(AccessLevel.NONE)
    protected Boolean salePriceOpen;
    protected String info;
    protected String pkwiu;
    protected Integer width;
    protected Integer height;
    protected Integer depth;
    protected Double volume;
    protected Integer freshnessInDays;
    protected Integer orderingMethod;
    protected String orderingMethodParams;
    protected String financialTransactionType;
    // No setter is generated, so Java code cannot swap the list; it fills the list returned by
    // getVatRateList, and JAXB fills it through the field during unmarshalling.
    @Setter(AccessLevel.NONE)
    @XmlElement(nillable = true)
    protected List<VatRate> vatRateList;
    // Same no-setter rule as vatRateList; callers add to the list from getMeasureUnitList.
    @Setter(AccessLevel.NONE)
    @XmlElement(nillable = true)
    protected List<MeasureUnit> measureUnitList;
    // Same no-setter rule as vatRateList; callers add to the list from getPluList.
    @Setter(AccessLevel.NONE)
    @XmlElement(nillable = true)
    protected List<Plu> pluList;
    // Same no-setter rule as vatRateList; callers add to the list from getProductSetItemList.
    @Setter(AccessLevel.NONE)
    @XmlElement(nillable = true)
    protected List<ProductSetItem> productSetItemList;

    /**
     * Produces the value that indicates if the product is weighted.
     */
    public Boolean isWeighted() {
        // May return null when the element was absent or nil, so unboxing the result straight into
        // a boolean throws NullPointerException.
        return weighted;
    }

    public void setWeighted(Boolean value) {
        // Null is accepted; because the element is required and nillable, a null flag is then
        // written as xsi:nil.
        this.weighted = value;
    }

    /**
     * Product activity status.
     */
    public Integer getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(Integer value) {
        this.activityStatus = value;
    }

    /**
     * Discount settings for the product. <br/>
     * If it is true, concessions are allowed on that item.
     */
    public Boolean isDiscountable() {
        // Returns null when no value was set; treat null as distinct from false.
        return discountable;
    }

    public void setDiscountable(Boolean value) {
        this.discountable = value;
    }

    /**
     * Product supply source.
     */
    public Integer getSupplySource() {
        return supplySource;
    }

    public void setSupplySource(Integer value) {
        this.supplySource = value;
    }

    /**
     * Product accounting group number.
     */
    public Integer getAccountingGroupNumber() {
        return accountingGroupNumber;
    }

    public void setAccountingGroupNumber(Integer value) {
        this.accountingGroupNumber = value;
    }

    /**
     * Product commission group number.
     */
    public Integer getCommissionGroupNumber() {
        return commissionGroupNumber;
    }

    public void setCommissionGroupNumber(Integer value) {
        this.commissionGroupNumber = value;
    }

    /**
     * Defines if product is in multi price.
     */
    public Boolean isMultiPrice() {
        // Returns null when no value was set, like the other Boolean flags.
        return multiPrice;
    }

    public void setMultiPrice(Boolean value) {
        this.multiPrice = value;
    }

    /**
     * The margin for the product.
     */
    public Double getMargin() {
        return margin;
    }

    public void setMargin(Double value) {
        this.margin = value;
    }

    /**
     * Product packaging.
     */
    public String getPackageProductIndex() {
        return packageProductIndex;
    }

    public void setPackageProductIndex(String value) {
        this.packageProductIndex = value;
    }

    /**
     * Define the main supplier for the product.
     */
    public String getMainSupplierGuid() {
        return mainSupplierGuid;
    }

    public void setMainSupplierGuid(String value) {
        this.mainSupplierGuid = value;
    }

    /**
     * Defines if there is an electronic price label on the product.
     */
    public Boolean isElectronicLabel() {
        // Returns null when unset; because this field has no @XmlElement, a null value is omitted
        // from the XML rather than written as nil.
        return electronicLabel;
    }

    public void setElectronicLabel(Boolean value) {
        this.electronicLabel = value;
    }

    /**
     * Product mean calculation period.
     */
    public Integer getMeanCalculationPeriod() {
        return meanCalculationPeriod;
    }

    public void setMeanCalculationPeriod(Integer value) {
        this.meanCalculationPeriod = value;
    }

    /**
     * Defines if it is allowed to print the price label for the product.
     */
    public Boolean isLabel() {
        return label;
    }

    public void setLabel(Boolean value) {
        this.label = value;
    }

    /**
     * Price label type for the product.
     */
    public Integer getLabelType() {
        return labelType;
    }

    public void setLabelType(Integer value) {
        this.labelType = value;
    }

    /**
     * Specifies if it is allowed to print a ticket for the product.
     */
    public Boolean isTicket() {
        return ticket;
    }

    public void setTicket(Boolean value) {
        this.ticket = value;
    }

    /**
     * Ticket type for the product.
     */
    public Integer getTicketType() {
        return ticketType;
    }

    public void setTicketType(Integer value) {
        this.ticketType = value;
    }

    /**
     * Product ISBN.
     */
    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String value) {
        this.isbn = value;
    }

    /**
     * Quantity of the first order of the product.
     */
    public Double getFirstOrderQuantity() {
        return firstOrderQuantity;
    }

    public void setFirstOrderQuantity(Double value) {
        this.firstOrderQuantity = value;
    }

    /**
     * Minimum stock of the product expressed in days.
     */
    public Integer getMinStockInDays() {
        return minStockInDays;
    }

    public void setMinStockInDays(Integer value) {
        this.minStockInDays = value;
    }

    /**
     * Optimal stock of the product expressed in days.
     */
    public Integer getOptStockInDays() {
        return optStockInDays;
    }

    public void setOptStockInDays(Integer value) {
        this.optStockInDays = value;
    }

    /**
     * Sale price opened.
     */
    public Boolean isSalePriceOpen() {
        // Returns null when unset; a null value is omitted from the XML because the field is an
        // optional element.
        return salePriceOpen;
    }

    public void setSalePriceOpen(Boolean value) {
        this.salePriceOpen = value;
    }

    /**
     * Other information about the product.
     */
    public String getInfo() {
        return info;
    }

    public void setInfo(String value) {
        this.info = value;
    }

    /**
     * PKWiU code of the product.
     */
    public String getPkwiu() {
        return pkwiu;
    }

    public void setPkwiu(String value) {
        this.pkwiu = value;
    }

    /**
     * Product width.
     */
    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer value) {
        this.width = value;
    }

    /**
     * Product height.
     */
    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer value) {
        this.height = value;
    }

    /**
     * Product depth.
     */
    public Integer getDepth() {
        return depth;
    }

    public void setDepth(Integer value) {
        this.depth = value;
    }

    /**
     * Product volume.
     */
    public Double getVolume() {
        return volume;
    }

    public void setVolume(Double value) {
        this.volume = value;
    }

    /**
     * Product freshness expressed in days.
     */
    public Integer getFreshnessInDays() {
        return freshnessInDays;
    }

    public void setFreshnessInDays(Integer value) {
        this.freshnessInDays = value;
    }

    /**
     * Ordering method of the product.
     */
    public Integer getOrderingMethod() {
        return orderingMethod;
    }

    public void setOrderingMethod(Integer value) {
        this.orderingMethod = value;
    }

    /**
     * Parameters for the selected method of ordering.
     */
    public String getOrderingMethodParams() {
        return orderingMethodParams;
    }

    public void setOrderingMethodParams(String value) {
        this.orderingMethodParams = value;
    }

    /**
     * Product financial transaction type.
     */
    public String getFinancialTransactionType() {
        return financialTransactionType;
    }

    public void setFinancialTransactionType(String value) {
        this.financialTransactionType = value;
    }

    // Creates the list on first access and then always returns that same instance, so this never
    // returns null. Additions by the caller, for example two add calls, give a list of size 2 on
    // the next call.
    public List<VatRate> getVatRateList() {
        if (vatRateList == null) {
            vatRateList = new ArrayList<>();
        }
        return this.vatRateList;
    }

    // Same lazy creation as getVatRateList: the first call stores an empty ArrayList, and later
    // calls return it.
    public List<MeasureUnit> getMeasureUnitList() {
        if (measureUnitList == null) {
            measureUnitList = new ArrayList<>();
        }
        return this.measureUnitList;
    }

    // Same lazy creation as getVatRateList; never returns null.
    public List<Plu> getPluList() {
        if (pluList == null) {
            pluList = new ArrayList<>();
        }
        return this.pluList;
    }

    // Same lazy creation as getVatRateList; the returned list is the field itself, so changes to
    // it are marshalled.
    public List<ProductSetItem> getProductSetItemList() {
        if (productSetItemList == null) {
            productSetItemList = new ArrayList<>();
        }
        return this.productSetItemList;
    }

}

/*
 * Describes one product as a plain JAXB-bound bean in which each accessor just reads or writes its
 * field. Field access means every non-static, non-transient field is marshalled, including those
 * declared below the accessors. Only five elements are marked required and non-nillable, while the
 * rest keep JAXB defaults and may be absent. Lists are handed out and taken in by reference, so
 * callers share them with the instance. IProductDao returns it and GetProductsResult lists it.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.ProductFeature;

/**
 * JAXB ignores the getters here, so renaming a field renames its XML element. The XmlType
 * namespace puts this type's schema definition in the given namespace.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "contract.DelikatesyCentrum.custom.imports.webservices.transfer.peltero.pl")
public class Product {

    /**
     * No annotation, so JAXB maps it as an optional element, and a null Long is simply omitted on
     * output.
     */
    private Long productId;

    /**
     * nillable = false with required = true makes the schema demand a present, non-nil element; a
     * null value is still just left out on marshalling, and JAXB does not reject it unless schema
     * validation is enabled.
     */
    @XmlElement(nillable = false, required = true)
    private String productName;

    private String productIndex;
    @XmlElement(nillable = false, required = true)
    private String productShortName;
    @XmlElement(nillable = false, required = true)
    private Integer productType;
    @XmlElement(nillable = false, required = true)
    private Integer vatRateId;
    private Integer saleMeasureUnitId;
    private String pkwiu;
    @XmlElement(nillable = false, required = true)
    private String productGroupIndex;
    private Integer labelMeasureUnitId;
    /**
     * Boxed Double, so null is distinct from 0.0; a caller multiplying by it must handle null
     * before unboxing.
     */
    private Double saleToLabelMeasureUnitFactor;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductShortName() {
        return productShortName;
    }

    public void setProductShortName(String productShortName) {
        this.productShortName = productShortName;
    }

    public Integer getProductType() {
        return productType;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public Integer getVatRateId() {
        return vatRateId;
    }

    public void setVatRateId(Integer vatRateId) {
        this.vatRateId = vatRateId;
    }

    public Integer getSaleMeasureUnitId() {
        return saleMeasureUnitId;
    }

    public void setSaleMeasureUnitId(Integer saleMeasureUnitId) {
        this.saleMeasureUnitId = saleMeasureUnitId;
    }

    public String getPkwiu() {
        return pkwiu;
    }

    public void setPkwiu(String pkwiu) {
        this.pkwiu = pkwiu;
    }

    public String getProductGroupIndex() {
        return productGroupIndex;
    }

    public void setProductGroupIndex(String productGroupIndex) {
        this.productGroupIndex = productGroupIndex;
    }

    public Integer getLabelMeasureUnitId() {
        return labelMeasureUnitId;
    }

    public void setLabelMeasureUnitId(Integer labelMeasureUnitId) {
        this.labelMeasureUnitId = labelMeasureUnitId;
    }

    public Double getSaleToLabelMeasureUnitFactor() {
        return saleToLabelMeasureUnitFactor;
    }

    public void setSaleToLabelMeasureUnitFactor(Double saleToLabelMeasureUnitFactor) {
        this.saleToLabelMeasureUnitFactor = saleToLabelMeasureUnitFactor;
    }

    public String getProductIndex() {
        return productIndex;
    }

    public void setProductIndex(String productIndex) {
        this.productIndex = productIndex;
    }

    /**
     * Returns the live list, not a copy, so additions by the caller change this product's PLU
     * entries.
     */
    public List<Plu> getPluList() {
        return pluList;
    }

    /**
     * Stores the given reference; passing null replaces the empty default list, after which
     * getPluList returns null.
     */
    public void setPluList(List<Plu> pluList) {
        this.pluList = pluList;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    /**
     * isWeightProduct is an Integer rather than a boolean, so null is a possible state besides any
     * stored number.
     */
    public Integer getIsWeightProduct() {
        return isWeightProduct;
    }

    public void setIsWeightProduct(Integer isWeightProduct) {
        this.isWeightProduct = isWeightProduct;
    }

    public Integer getProductActivityStatus() {
        return productActivityStatus;
    }

    public void setProductActivityStatus(Integer productActivityStatus) {
        this.productActivityStatus = productActivityStatus;
    }

    public String getProductClassGuid() {
        return productClassGuid;
    }

    public void setProductClassGuid(String productClassGuid) {
        this.productClassGuid = productClassGuid;
    }

    public Double getSaleToBaseMeasureUnitFactor() {
        return saleToBaseMeasureUnitFactor;
    }

    public void setSaleToBaseMeasureUnitFactor(Double saleToBaseMeasureUnitFactor) {
        this.saleToBaseMeasureUnitFactor = saleToBaseMeasureUnitFactor;
    }

    public Integer getMeanCalculationPeriod() {
        return meanCalculationPeriod;
    }

    public void setMeanCalculationPeriod(Integer meanCalculationPeriod) {
        this.meanCalculationPeriod = meanCalculationPeriod;
    }

    public Integer getMinimumStockInDays() {
        return minimumStockInDays;
    }

    public void setMinimumStockInDays(Integer minimumStockInDays) {
        this.minimumStockInDays = minimumStockInDays;
    }

    public Integer getOptimalStockInDays() {
        return optimalStockInDays;
    }

    public void setOptimalStockInDays(Integer optimalStockInDays) {
        this.optimalStockInDays = optimalStockInDays;
    }

    public Double getFirstOrderQuantity() {
        return firstOrderQuantity;
    }

    public void setFirstOrderQuantity(Double firstOrderQuantity) {
        this.firstOrderQuantity = firstOrderQuantity;
    }

    public Integer getOrderingMethod() {
        return orderingMethod;
    }

    public void setOrderingMethod(Integer orderingMethod) {
        this.orderingMethod = orderingMethod;
    }

    /**
     * Unlike pluList, productFeatures starts as null, so callers must check before iterating.
     */
    public List<ProductFeature> getProductFeatures() {
        return productFeatures;
    }

    public void setProductFeatures(List<ProductFeature> productFeatures) {
        this.productFeatures = productFeatures;
    }

    public String getOrderingMethodParams() {
        return orderingMethodParams;
    }

    public void setOrderingMethodParams(String orderingMethodParams) {
        this.orderingMethodParams = orderingMethodParams;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    /**
     * attributeMask and attributeValue are stored and returned unchanged; nothing in this class
     * combines them.
     */
    public Long getAttributeMask() {
        return attributeMask;
    }

    public void setAttributeMask(Long attributeMask) {
        this.attributeMask = attributeMask;
    }

    public Long getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(Long attributeValue) {
        this.attributeValue = attributeValue;
    }

    /**
     * Primitive boolean, so an unset value reads as false and the element is always present in the
     * XML.
     */
    public boolean getStockManagement() {
        return stockManagement;
    }

    public void setStockManagement(boolean stockManagement) {
        this.stockManagement = stockManagement;
    }

    public Integer getLabelType() {
        return labelType;
    }

    public void setLabelType(Integer labelType) {
        this.labelType = labelType;
    }

    /**
     * A plain string; nothing here checks that it names an existing product.
     */
    public String getLinkedProductIndex() {
        return linkedProductIndex;
    }

    public void setLinkedProductIndex(String linkedProductIndex) {
        this.linkedProductIndex = linkedProductIndex;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getClassificationCode() {
        return classificationCode;
    }

    public void setClassificationCode(String classificationCode) {
        this.classificationCode = classificationCode;
    }

    /**
     * Initialised to an empty ArrayList so a freshly built product has a non-null PLU list; the
     * fields below start as null, except stockManagement, which starts false.
     */
    private List<Plu> pluList = new ArrayList<Plu>();
    private String producer;
    private Integer isWeightProduct;
    private Integer productActivityStatus;
    private String productClassGuid;
    private Double saleToBaseMeasureUnitFactor;
    private Integer meanCalculationPeriod;
    private Integer minimumStockInDays;
    private Integer optimalStockInDays;
    private Long attributeMask;
    private Long attributeValue;
    private Double firstOrderQuantity;
    private Integer orderingMethod;
    private String orderingMethodParams;
    private String additionalInfo;
    private String isbn;
    private List<ProductFeature> productFeatures;
    private boolean stockManagement;
    private Integer labelType;
    private String linkedProductIndex;
    private String brand;
    private String classificationCode;
}

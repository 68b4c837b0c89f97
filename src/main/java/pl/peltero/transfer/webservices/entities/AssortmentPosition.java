/*
 * Models one product's entry in a store assortment: flags, an ordering limit, sale conditions or
 * allowed prices, and purchase conditions. validate fills defaults for the two optional flags,
 * runs the annotation checks, and then enforces cross-field rules. Sale conditions and allowed
 * sale prices may not both be present, sale condition periods may not overlap, and each supplier
 * may appear only once among purchase conditions. Child entities are validated as they are
 * visited, and the first broken rule throws InvalidDataException.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

@XmlAccessorType(XmlAccessType.FIELD)
public class AssortmentPosition extends BaseEntity {

    /**
     * Indeks towaru
     */
    @EntityValidation(notNull = true)
    @XmlElement(nillable = false, required = true)
    private String productIndex;

    /**
     * Status towaru
     */
    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private Integer activityStatus;

    /**
     * Czy zamawianie towaru jest obowiązkowe
     */
    @EntityValidation(notNull = false)
    @XmlElement(required = true)
    private Boolean orderingMandatory;

    /**
     * Określa czy w sklepie towar może być zamówiony i dodany do dokumentu z
     * listy towarów, lub poprzez zeskanowanie
     */
    @EntityValidation(notNull = false)
    @XmlElement(required = true)
    private Boolean localOrderingDisallowed;

    /**
     * Kategoria towaru w segmentacji
     */
    @EntityValidation(notNull = false)
    @XmlElement(required = true)
    private ProductCategory productCategory;

    /**
     * Maksymalna ilość zamówienia
     */
    @EntityValidation(notNull = false, minVal = 1, maxVal = 999999)
    @XmlElement(required = true)
    private Integer maximalOrderQuantity;

    /**
     * Warunki sprzedaży
     */
    @EntityValidation(notNull = true)
    private List<SaleCondition> saleConditions = new ArrayList<SaleCondition>();

    /**
     * Dozwolone ceny sprzedaży
     */
    @EntityValidation(notNull = true)
    private List<SalePrice> allowedSalePrices = new ArrayList<SalePrice>();

    /**
     * Warunki zakupu
     */
    @EntityValidation(notNull = true)
    private List<PurchaseCondition> purchaseConditions = new ArrayList<PurchaseCondition>();

    /**
     * Szczegóły towaru
     */
    @XmlTransient
    private ProductInfo productInfo;

    /**
     * Czynnik sprzedaży
     */
    @XmlElement(nillable = true)
    private Double saleRateFactor;

    @Override
    public void validate() throws SQLException {
        // Defaults run before the annotation checks, so a missing orderingMandatory or
        // localOrderingDisallowed becomes false instead of staying null. The object keeps this
        // change even if validation later fails.
        setDefaultValues();
        super.validate();

        // The two pricing forms exclude each other; either list alone is accepted, and so is
        // neither.
        if (!saleConditions.isEmpty() && !allowedSalePrices.isEmpty()) {
            throw new InvalidDataException(this,
                    "Dla towaru "+productIndex+" zdefiniowano zarówno warunki" +
                    " sprzedaży jak i dozwolone ceny");
        }

        for (SaleCondition sc : saleConditions) {
            // Child conditions and prices are validated only after the exclusivity check, so a
            // position with both fails on that rule first.
            sc.validate();
        }

        for (SalePrice sp : allowedSalePrices) {
            sp.validate();
        }

        // With zero or one condition there is nothing to order or compare.
        if (saleConditions.size() > 1) {
            // Sorts the caller's list in place by begin date, so after validate passes, the getter
            // returns conditions in date order.
            Collections.sort(saleConditions, new Comparator<SaleCondition>() {

                @Override
                public int compare(SaleCondition sc1, SaleCondition sc2) {
                    return sc1.getBeginDate().after(sc2.getBeginDate()) ? 1 : -1;
                }
            });

            SaleCondition prev = null;
            for (SaleCondition sc : saleConditions) {
                // Each condition must begin strictly after the previous one ends. A period ending
                // on the 10th followed by one beginning on the 10th is rejected, while one
                // beginning on the 11th passes.
                if (prev != null && !sc.getBeginDate().after(prev.getEndDate())) {
                    throw new InvalidDataException(this,
                            "Istnieją nachodzące na siebie warunki sprzedaży dla towaru o indeksie " +
                            productIndex);
                }
                // prev holds the preceding condition in begin-date order, so only neighbours in
                // that order are compared.
                prev = sc;
            }
        }

        // Suppliers are compared by short name only, so two purchase conditions with the same
        // short name are duplicates even if their contractor types differ.
        Set<String> contractors = new HashSet<String>();
        for (PurchaseCondition pc : purchaseConditions) {
            pc.validate();
            if (!contractors.add(pc.getSupplier().getShortName())) {
                throw new InvalidDataException(this,
                        "Zduplikowany dostawca " + pc.getSupplier().getShortName() +
                        " dla towaru o indeksie " + productIndex);
            }
        }

    }

    /**
     * Only null flags are replaced; explicit true or false values are kept.
     */
    private void setDefaultValues() {
        if (orderingMandatory == null) {
            orderingMandatory = false;
        }

        if (localOrderingDisallowed == null) {
            localOrderingDisallowed = false;
        }
    }

    public String getProductIndex() {
        return productIndex;
    }

    public void setProductIndex(String productIndex) {
        this.productIndex = productIndex;
    }

    public Integer getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(Integer activityStatus) {
        this.activityStatus = activityStatus;
    }

    public Boolean getOrderingMandatory() {
        return orderingMandatory;
    }

    public void setOrderingMandatory(Boolean orderingMandatory) {
        this.orderingMandatory = orderingMandatory;
    }

    public Boolean getLocalOrderingDisallowed() {
        return localOrderingDisallowed;
    }

    public void setLocalOrderingDisallowed(Boolean localOrderingDisallowed) {
        this.localOrderingDisallowed = localOrderingDisallowed;
    }

    public ProductCategory getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(ProductCategory productCategory) {
        this.productCategory = productCategory;
    }

    public Integer getMaximalOrderQuantity() {
        return maximalOrderQuantity;
    }

    public void setMaximalOrderQuantity(Integer maximalOrderQuantity) {
        this.maximalOrderQuantity = maximalOrderQuantity;
    }

    /**
     * Returns the live list, which validate may have reordered.
     */
    public List<SaleCondition> getSaleConditions() {
        return saleConditions;
    }

    public void setSaleConditions(List<SaleCondition> saleConditions) {
        this.saleConditions = saleConditions;
    }

    public List<SalePrice> getAllowedSalePrices() {
        return allowedSalePrices;
    }

    public void setAllowedSalePrices(List<SalePrice> allowedSalePrices) {
        this.allowedSalePrices = allowedSalePrices;
    }

    public List<PurchaseCondition> getPurchaseConditions() {
        return purchaseConditions;
    }

    public void setPurchaseConditions(List<PurchaseCondition> purchaseConditions) {
        this.purchaseConditions = purchaseConditions;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public Double getSaleRateFactor() {
        return saleRateFactor;
    }

    public void setSaleRateFactor(Double saleRateFactor) {
        this.saleRateFactor = saleRateFactor;
    }

}

/*
 * Holds a string product_index with three Integer values and one Double value, each nullable, set
 * through plain setters and reset to null by clear().
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

/**
 * basic entity rep.
 * 
 */
public class ProductLogisticData extends BaseImportEntity {

    private String product_index;
    private Integer ordering_method;
    /**
     * Stored as an Integer while min_stock_in_sale_unit is a Double, so a fractional value can go
     * only in the latter; setters neither round nor convert.
     */
    private Integer complement_to_min_stock_in_sale_unit;
    private Double min_stock_in_sale_unit;
    /**
     * No range check: zero, negative and null are accepted; unboxing a null getter result into int
     * or double throws NullPointerException.
     */
    private Integer purchase_unit_capacity;

    @Override
    public void clear() {
        product_index = null;
        ordering_method = null;
        complement_to_min_stock_in_sale_unit = null;
        min_stock_in_sale_unit = null;
        purchase_unit_capacity = null;
    }
    
    public String getProduct_index() {
        return product_index;
    }

    public Integer getOrdering_method() {
        return ordering_method;
    }

    public Integer getComplement_to_min_stock_in_sale_unit() {
        return complement_to_min_stock_in_sale_unit;
    }

    public Double getMin_stock_in_sale_unit() {
        return min_stock_in_sale_unit;
    }

    public Integer getPurchase_unit_capacity() {
        return purchase_unit_capacity;
    }

    public void setProduct_index(String product_index) {
        this.product_index = product_index;
    }

    public void setOrdering_method(Integer ordering_method) {
        this.ordering_method = ordering_method;
    }

    public void setComplement_to_min_stock_in_sale_unit(Integer complement_to_min_stock_in_sale_unit) {
        this.complement_to_min_stock_in_sale_unit = complement_to_min_stock_in_sale_unit;
    }

    public void setMin_stock_in_sale_unit(Double min_stock_in_sale_unit) {
        this.min_stock_in_sale_unit = min_stock_in_sale_unit;
    }

    public void setPurchase_unit_capacity(Integer purchase_unit_capacity) {
        this.purchase_unit_capacity = purchase_unit_capacity;
    }
}

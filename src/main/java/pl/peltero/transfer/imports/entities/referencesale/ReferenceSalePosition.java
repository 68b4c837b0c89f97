/*
 * Holder for four nullable values that make up one entry of a ReferenceSale list, with plain
 * getters and setters. The clear() override sets all four back to null.
 */
package pl.peltero.transfer.imports.entities.referencesale;

import pl.peltero.transfer.imports.BaseImportEntity;

public class ReferenceSalePosition extends BaseImportEntity {

    private String productindex;
    private Double quantity;
    private Integer saleperiodlength;
    private Integer referencesaletype;

    /**
     * This class holds no collection, so resetting only means nulling the four fields.
     */
    @Override
    public void clear() {
    	this.productindex = null;
    	this.quantity = null;
        this.saleperiodlength = null;
        this.referencesaletype = null;
    }

    public String getProductindex() {
        return productindex;
    }

    public void setProductindex(String productindex) {
        this.productindex = productindex;
    }

    public Double getQuantity() {
        return quantity;
    }

    /**
     * Stores the value as given. There is no check on sign or range, so a zero or negative
     * quantity is kept unchanged, and so is a zero or negative period length in
     * setSaleperiodlength.
     */
    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public Integer getSaleperiodlength() {
        return saleperiodlength;
    }

    public void setSaleperiodlength(Integer saleperiodlength) {
        this.saleperiodlength = saleperiodlength;
    }

    public Integer getReferencesaletype() {
        return referencesaletype;
    }

    public void setReferencesaletype(Integer referencesaletype) {
        this.referencesaletype = referencesaletype;
    }
}

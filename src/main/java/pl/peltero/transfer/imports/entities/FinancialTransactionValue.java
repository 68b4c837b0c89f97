/*
 * Carries one row of transaction data: a transaction type given as both a numeric id and a guid
 * string, a product given as an id and index strings, a store id, and a quantity and an amount.
 * There is no explicit constructor, so Java's defaults already leave every field null, and clear()
 * puts the object back into that state.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class FinancialTransactionValue extends BaseImportEntity {
    /**
     * The type is held under two separate keys, this id and the guid below; the class stores each
     * one as given and does not keep them consistent.
     */
    private Long financialtransactiontypeid;
    private String financialtransactiontypeguid;
    private Long productid;
    private String productindex;
    private String hierarchyindex;
    private Long storeid;
    /**
     * Double wrappers: null means not supplied, and arithmetic on them unboxes and throws
     * NullPointerException when a value is null. As binary floating point, 0.1 + 0.2 gives
     * 0.30000000000000004, so exact amounts need rounding.
     */
    private Double quantity;
    private Double transactionvalue;

    /**
     * Nulls all eight fields, matching the state of a freshly constructed object.
     */
    @Override
    public void clear() {
        this.financialtransactiontypeid = null;
        this.financialtransactiontypeguid = null;
        this.productid = null;
        this.productindex = null;
        this.hierarchyindex = null;
        this.storeid = null;
        this.quantity = null;
        this.transactionvalue = null;
    }

    public Long getFinancialtransactiontypeid() {
        return financialtransactiontypeid;
    }

    public String getFinancialtransactiontypeguid() {
        return financialtransactiontypeguid;
    }

    public Long getProductid() {
        return productid;
    }

    public String getProductindex() {
        return productindex;
    }

    public String getHierarchyindex() {
        return hierarchyindex;
    }

    public Long getStoreid() {
        return storeid;
    }

    public Double getQuantity() {
        return quantity;
    }

    public Double getTransactionvalue() {
        return transactionvalue;
    }

    public void setFinancialtransactiontypeid(Long financialtransactiontypeid) {
        this.financialtransactiontypeid = financialtransactiontypeid;
    }

    public void setFinancialtransactiontypeguid(String financialtransactiontypeguid) {
        this.financialtransactiontypeguid = financialtransactiontypeguid;
    }

    public void setProductid(Long productid) {
        this.productid = productid;
    }

    public void setProductindex(String productindex) {
        this.productindex = productindex;
    }

    public void setHierarchyindex(String hierarchyindex) {
        this.hierarchyindex = hierarchyindex;
    }

    public void setStoreid(Long storeid) {
        this.storeid = storeid;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public void setTransactionvalue(Double transactionvalue) {
        this.transactionvalue = transactionvalue;
    }
}

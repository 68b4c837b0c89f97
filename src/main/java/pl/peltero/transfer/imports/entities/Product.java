/*
 * Holds one product record: three string fields (index, hierarchy index, name), four Integer
 * fields and one Double factor, each boxed and nullable. Values go in and out through the setters
 * and getters, and clear() returns every field to null.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

/**
 * basic entity rep.
 * 
 */
public class Product extends BaseImportEntity {

    private String productindex;
    /**
     * Kept as a plain string; nothing in this class ties it to any other record.
     */
    private String hierarchyindex;
    private String productname;
    /**
     * Integer ids and type codes are stored as given, with no range check; null means the value
     * was never set, and unboxing it into int throws NullPointerException.
     */
    private Integer vatrateid;
    private Integer producttype;
    private Integer basemeasureunitid;
    private Integer salemeasureunitid;    
    /**
     * The one fractional field; as a Double it accepts any value, including zero or negative,
     * unchanged.
     */
    private Double saletobasemeasureunitfactor;

    /**
     * Must list every field; one left out would keep its old value after clear().
     */
    @Override
    public void clear() {
        productindex = null;
        hierarchyindex = null;
        productname = null;
        vatrateid = null;
        producttype = null;
        basemeasureunitid = null;
        salemeasureunitid = null;
        saletobasemeasureunitfactor = null;
    }

    public String getProductindex() {
        return productindex;
    }

    public void setProductindex(String productindex) {
        this.productindex = productindex;
    }

    public String getHierarchyindex() {
        return hierarchyindex;
    }

    public void setHierarchyindex(String hierarchyindex) {
        this.hierarchyindex = hierarchyindex;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public Integer getVatrateid() {
        return vatrateid;
    }

    public void setVatrateid(Integer vatrateid) {
        this.vatrateid = vatrateid;
    }

    public Integer getProducttype() {
        return producttype;
    }

    public void setProducttype(Integer producttype) {
        this.producttype = producttype;
    }

    public Integer getBasemeasureunitid() {
        return basemeasureunitid;
    }

    public void setBasemeasureunitid(Integer basemeasureunitid) {
        this.basemeasureunitid = basemeasureunitid;
    }

    public Integer getSalemeasureunitid() {
        return salemeasureunitid;
    }

    public void setSalemeasureunitid(Integer salemeasureunitid) {
        this.salemeasureunitid = salemeasureunitid;
    }
    
    public Double getSaletobasemeasureunitfactor() {
        return saletobasemeasureunitfactor;
    }
    
    public void setSaletobasemeasureunitfactor(Double saletobasemeasureunitfactor) {
        this.saletobasemeasureunitfactor = saletobasemeasureunitfactor;
    }
    
}

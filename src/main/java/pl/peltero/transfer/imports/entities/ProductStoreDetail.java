package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

/**
 * basic entity rep.
 * 
 */
public class ProductStoreDetail extends BaseImportEntity {

    private String productindex;
    private String shopshortname;
    /**
     * Boolean wrapper, so an absent value is null rather than false.
     */
    private Boolean allshops;
    /**
     * Double wrapper, so fractional values are kept as given. No range is checked here.
     */
    private Double maximalstock;
    private Integer scalesectionnumber;
    private Integer productscalenumber;

    /**
     * Does not call clear. The fields still start as null through Java's defaults for reference
     * fields.
     */
    public ProductStoreDetail() {}
    
    /**
     * @return the productindex
     */
    public String getProductindex() {
        return productindex;
    }

    /**
     * @param productindex the productindex to set
     */
    public void setProductindex(String productindex) {
        this.productindex = productindex;
    }

    /**
     * @return the shopshortname
     */
    public String getShopshortname() {
        return shopshortname;
    }

    /**
     * @param shopshortname the shopshortname to set
     */
    public void setShopshortname(String shopshortname) {
        this.shopshortname = shopshortname;
    }

    /**
     * @return the allshops
     */
    public Boolean getAllshops() {
        return allshops;
    }

    /**
     * @param allshops the allshops to set
     */
    public void setAllshops(Boolean allshops) {
        this.allshops = allshops;
    }

    /**
     * @return the maximalstock
     */
    public Double getMaximalstock() {
        return maximalstock;
    }

    /**
     * @param maximalstock the maximalstock to set
     */
    public void setMaximalstock(Double maximalstock) {
        this.maximalstock = maximalstock;
    }

    /**
     * @return the scalesectionnumber
     */
    public Integer getScalesectionnumber() {
        return scalesectionnumber;
    }

    /**
     * @param scalesectionnumber the scalesectionnumber to set
     */
    public void setScalesectionnumber(Integer scalesectionnumber) {
        this.scalesectionnumber = scalesectionnumber;
    }

    /**
     * @return the productscalenumber
     */
    public Integer getProductscalenumber() {
        return productscalenumber;
    }

    /**
     * @param productscalenumber the productscalenumber to set
     */
    public void setProductscalenumber(Integer productscalenumber) {
        this.productscalenumber = productscalenumber;
    }

    /**
     * Resets all six fields to null, matching a new instance. Each field added to this class must
     * also be reset here, or a cleared instance keeps its old value.
     */
    @Override
    public void clear() {
        productindex = null;
        shopshortname = null;
        allshops = null;
        maximalstock = null;
        scalesectionnumber = null;
        productscalenumber = null;
    }
}

/*
 * Holds the Towar columns the lookups need. ltowarref is the product id returned by getProductId,
 * bytyp is compared against TowarType, and byvat is resolved through VatRates.
 * ProductLookupDataReader fills each field from the column of the same name. clone is public so
 * the reader and ProductLookup can copy instances. It is a shallow copy, which is enough here
 * because every field holds an immutable wrapper value.
 */
package pl.peltero.transfer.imports.writers.common.lookups.product;

public class StandardProductLookupData implements IProductLookupData {
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    
    public Long getLtowarref() {
        return ltowarref;
    }

    public void setLtowarref(Long ltowarref) {
        this.ltowarref = ltowarref;
    }

    public Integer getBytyp() {
        return bytyp;
    }

    public void setBytyp(Integer bytyp) {
        this.bytyp = bytyp;
    }

    public Integer getByvat() {
        return byvat;
    }

    public void setByvat(Integer byvat) {
        this.byvat = byvat;
    }

    public Long getLpoziomnarzuturef() {
        return lpoziomnarzuturef;
    }

    public void setLpoziomnarzuturef(Long lpoziomnarzuturef) {
        this.lpoziomnarzuturef = lpoziomnarzuturef;
    }

    public Boolean getAlternative_prices_allowed() {
        return alternative_prices_allowed;
    }

    public void setAlternative_prices_allowed(Boolean alternative_prices_allowed) {
        this.alternative_prices_allowed = alternative_prices_allowed;
    }

    private Long ltowarref;
    private Integer bytyp;
    private Integer byvat;
    private Long lpoziomnarzuturef;
    private Boolean alternative_prices_allowed;
}

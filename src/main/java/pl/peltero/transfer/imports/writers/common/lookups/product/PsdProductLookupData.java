/*
 * Store-level data shape. It adds the multipriceelementsalelocked flag, which the reader fills
 * from the column of the same name like the inherited fields.
 */
package pl.peltero.transfer.imports.writers.common.lookups.product;

public class PsdProductLookupData extends StandardProductLookupData {
    public Boolean getMultipriceelementsalelocked() {
        return multipriceelementsalelocked;
    }
    public void setMultipriceelementsalelocked(Boolean multiPriceElementSaleLocked) {
        this.multipriceelementsalelocked = multiPriceElementSaleLocked;
    }
    private Boolean multipriceelementsalelocked;        
}

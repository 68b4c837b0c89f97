/*
 * Holds a pair of product index strings, invalidproductindex and properproductindex, as one
 * imported record; clear() nulls both so the instance keeps no earlier pair.
 */
package pl.peltero.transfer.imports.entities.mergedproducts;

import pl.peltero.transfer.imports.BaseImportEntity;

public class MergedProduct extends BaseImportEntity {

    @Override
    public void clear() {
        invalidproductindex = null;
        properproductindex = null;
    }

    public String getInvalidproductindex() {
        return invalidproductindex;
    }

    public void setInvalidproductindex(String invalidproductindex) {
        this.invalidproductindex = invalidproductindex;
    }

    public String getProperproductindex() {
        return properproductindex;
    }

    public void setProperproductindex(String properproductindex) {
        this.properproductindex = properproductindex;
    }

    private String invalidproductindex;
    private String properproductindex;
}

/*
 * Enumerates why a product was merged; each constant carries a fixed integer code, which getType
 * returns.
 */
package pl.peltero.transfer.imports.writers.common.mergedproducts;

public enum MergedProductReasonType {

    CreatedInHeadquarter (1),
    PluMovement (2);

    Integer reasonType;

    private MergedProductReasonType(Integer type) {
        reasonType = type;
    }

    public Integer getType() {
        return reasonType;
    }

}

/*
 * Checks a required quantity against the product quantity strategy chosen at construction.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.validators;

import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.ProductQuantityStrategyType;

public class RequiredQuantityValidator {

    private ProductQuantityStrategyType strategy;

    public RequiredQuantityValidator(ProductQuantityStrategyType strategy) {
        this.strategy = strategy;
    }

    public boolean check(Double quantity) {
        switch (strategy) {
            case oneProductOnly:
                // Unboxing here, as in the next case, throws NullPointerException for a null
                // quantity. 1.0 passes oneProductOnly, while 2.0 and 1.5 pass
                // multipleProductsOnly.
                return quantity == 1;
            case multipleProductsOnly:
                return quantity > 1;
            default:
                // Any other strategy accepts every quantity, null included, because nothing is
                // unboxed.
                return true;
        }
    }
}

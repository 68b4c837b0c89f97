/*
 * Maps each product category to a fixed integer code from 1 to 5, read through integerVal.
 */
package pl.peltero.transfer.webservices.entities;

public enum ProductCategory {
    NEW_PRODUCT(1),
    PROMOTION(2),
    NEW_PRODUCT_IN_PROMOTION(3),
    REGULAR(4),
    OBLIGATORY(5);

    private Integer category;

    ProductCategory(Integer c) {
        this.category = c;
    }

    public Integer integerVal() {
        return category;
    }
}

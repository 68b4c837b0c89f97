/*
 * Plain holder of a product index and sale price that implements ICommonDocumentPosition. The
 * fields are public, so they can be read and written without the accessors.
 */
package pl.peltero.transfer.webservices.entities;

public class CommonDocumentPosition implements ICommonDocumentPosition  {

    /**
     * The no-argument constructor leaves both fields null.
     */
    public CommonDocumentPosition() {
    }

    public CommonDocumentPosition(String productIndex, Double salePrice) {
        this.productIndex = productIndex;
        this.salePrice = salePrice;
    }

    public String productIndex;
    public Double salePrice;

    @Override
    public String getProductIndex() {
        return productIndex;
    }

    @Override
    public void setProductIndex(String index) {
        productIndex = index;
    }

    @Override
    public Double getSalePrice() {
        return salePrice;
    }

    @Override
    public void setSalePrice(Double price) {
        salePrice = price;
    }
}

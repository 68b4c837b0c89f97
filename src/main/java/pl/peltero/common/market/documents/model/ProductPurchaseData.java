/*
 * Mutable holder for one supplier's purchase data for a product, filled by
 * DocumentDao.getProductPurchaseDataForProduct: supplier id, sale measure unit and net purchase
 * price.
 */
package pl.peltero.common.market.documents.model;

/**
 * equals and hashCode are not overridden, so a set of these compares by identity and never merges
 * two rows with equal values.
 */
public class ProductPurchaseData {
    public Long getSupplierId() {
        return supplierId;
    }

    public Integer getSaleMeasureUnit() {
        return saleMeasureUnit;
    }

    public Double getNetPurchasePrice() {
        return netPurchasePrice;
    }

    public void setSupplierId(Long supplierId) {

        this.supplierId = supplierId;
    }

    public void setSaleMeasureUnit(Integer saleMeasureUnit) {
        this.saleMeasureUnit = saleMeasureUnit;
    }

    public void setNetPurchasePrice(Double netPurchasePrice) {
        this.netPurchasePrice = netPurchasePrice;
    }

    private Long supplierId;

    private Integer saleMeasureUnit;

    private Double netPurchasePrice;

}

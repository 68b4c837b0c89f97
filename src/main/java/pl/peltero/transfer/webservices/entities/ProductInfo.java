/*
 * Plain holder of product details: index, id, type, VAT rate, multi-price flag, sale measure unit,
 * margin and a stock management flag. It neither extends BaseEntity nor carries XML or validation
 * annotations, so nothing here checks its values.
 */
package pl.peltero.transfer.webservices.entities;

public class ProductInfo {
    private String productIndex;
    /**
     * Every field is an object type and stays null until its setter is called, so callers must
     * check for null before unboxing values such as productId or margin.
     */
    private Long productId;
    /**
     * Referenced by fully qualified name because the class has no imports.
     */
    private pl.peltero.business.towar.TowarType productType;
    private pl.peltero.business.towar.VatRate vatRate;
    private Boolean multiPrice;
    private Integer saleMeasureUnitId;
    private Double margin;
    private Boolean stockManagement;

    public String getProductIndex() {
        return productIndex;
    }

    public void setProductIndex(String productIndex) {
        this.productIndex = productIndex;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public pl.peltero.business.towar.TowarType getProductType() {
        return productType;
    }

    public void setProductType(pl.peltero.business.towar.TowarType productType) {
        this.productType = productType;
    }

    public pl.peltero.business.towar.VatRate getVatRate() {
        return vatRate;
    }

    public void setVatRate(pl.peltero.business.towar.VatRate vatRate) {
        this.vatRate = vatRate;
    }

    public Boolean getMultiPrice() {
        return multiPrice;
    }

    public void setMultiPrice(Boolean multiPrice) {
        this.multiPrice = multiPrice;
    }

    public Integer getSaleMeasureUnitId() {
        return saleMeasureUnitId;
    }

    public void setSaleMeasureUnitId(Integer saleMeasureUnitId) {
        this.saleMeasureUnitId = saleMeasureUnitId;
    }

    public Double getMargin() {
        return margin;
    }

    public void setMargin(Double margin) {
        this.margin = margin;
    }

    public Boolean getStockManagement() {
        return stockManagement;
    }

    public void setStockManagement(Boolean stockManagement) {
        this.stockManagement = stockManagement;
    }
}

/*
 * Plain data holder with public fields for a product's index, status, type, VAT rate, measure
 * units with conversion factors, weight flag and attribute mask and value.
 */
package pl.peltero.transfer.imports.writers.common.Product;

public class SimplifiedWebserviceProduct {
    public String productIndex;
    public int productActivityStatus;
    public int productType;
    public int vatRateId;
    public int baseMeasureUnitId;
    public int saleMeasureUnitId;
    public double saleToBaseMeasureUnitFactor;
    public int labelMeasureUnitId;
    public double saleToLabelMeasureUnitFactor;
    public Boolean isWeightProduct;
    public long attributeMask;
    public long attributeValue;
}

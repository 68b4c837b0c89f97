/*
 * Derives, from an imported sale condition, an extra store-level condition whose price includes
 * the product's percentage overhead, capped at the condition's maximum sale price. createCondition
 * asks the overhead DAO for the product's percentage and computes the raised price with
 * getSalePriceWithOverhead. It returns a modified clone only when that price ends up above the
 * original, and null otherwise. The input condition itself is never changed.
 */
package pl.peltero.transfer.imports.writers.CNPS.prices;

import java.sql.SQLException;
import java.util.Optional;

import pl.peltero.business.BusinessTools;
import pl.peltero.business.firma.OrganizationLevel;
import pl.peltero.transfer.imports.entities.WarunekSprzedazy;
import pl.peltero.transfer.imports.writers.CNPS.towar.IProductOverheadDao;

public class ProductOverheadSaleConditionCreator {

    private IProductOverheadDao productOverheadDao;

    public ProductOverheadSaleConditionCreator(IProductOverheadDao productOverheadDao) {
        this.productOverheadDao = productOverheadDao;
    }

    public double getSalePriceWithOverhead(WarunekSprzedazy condition, double percentageOverhead) {
        Double salePrice = Optional.ofNullable(condition.getDcenasprzed())
                .orElse(0.0);
        // Example: price 10.00 with 5% gives roundMoney(0.5) = 0.50 and 10.50; a max of 10.20 caps
        // the result at 10.20. A null price counts as 0. getMax_sale_price must be non-null, which
        // createCondition checks before calling.
        double overheadValue = BusinessTools.roundMoney(salePrice * percentageOverhead / 100D);
        double calculatedSalePrice = salePrice + overheadValue;
        calculatedSalePrice = Math.min(calculatedSalePrice, condition.getMax_sale_price().doubleValue());
        return calculatedSalePrice;
    }

    private Double getProductPercentageOverhead(Long productId) throws SQLException {
        return productOverheadDao.getProductPercentageOverhead(productId);
    }

    /**
     * @return warunek sprzedazy ze zmienionym priorytetem i cena, w ktorym uzytkownik
     * moze zdefiniowac maksymalna cene sprzedazy (max_sale_price) i mozliwosc doliczenia % kosztow centralnych,
     * albo null, gdy nowy warunek nie jest potrzebny
     */
    public WarunekSprzedazy createCondition(WarunekSprzedazy inputCondition) throws Exception {
        // skip conditions without promotion reference or maximum sale price
        if (inputCondition.getLpromoref() == null || inputCondition.getMax_sale_price() == null) {
            return null;
        }

        Double percentageOverhead = getProductPercentageOverhead(inputCondition.getLtowarref());
        // A missing or zero percentage means no overhead applies, so no new condition is made.
        if (percentageOverhead == null || percentageOverhead.equals(0D)) {
            return null;
        }

        double priceWithOverhead = getSalePriceWithOverhead(inputCondition, percentageOverhead);
        // When the cap is at or below the current price (e.g. max 9.00 on a price of 10.00), the
        // overhead cannot raise the price, so null is returned.
        if (priceWithOverhead <= Optional.ofNullable(inputCondition.getDcenasprzed()).orElse(0.0)) {
            return null;
        }

        // Cloned so the input stays untouched; the clone drops both lwarsprz references and the
        // cap, is marked store level and gets priority 99.
        WarunekSprzedazy newCondition = (WarunekSprzedazy) inputCondition.clone();
        newCondition.setProduct_percentage_overhead(percentageOverhead);
        newCondition.setDcenasprzed(priceWithOverhead);
        newCondition.setLwarsprzcentrref(null);
        newCondition.setLwarsprzref(null);
        newCondition.setMax_sale_price(null);
        newCondition.setSource_organization_level(OrganizationLevel.Store.getValue());
        newCondition.setNpriority(99);

        return newCondition;
    }
}

/*
 * Reads the promoted quantity and the discount value of an ArticleConsumingDiscount benefit from
 * its XML parameters, implementing IBenefitDataGetter.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.collectors;

import pl.peltero.tools.XmlParser;

public class ArticleConsumingDiscountValueGetter implements IBenefitDataGetter{

    @Override
    public Double getPromotedQuantity(XmlParser benefit) {
        // Quantity is read with the optional getter, while Value below uses the required one.
        return benefit.getOptNodeDoubleValue("/ArticleConsumingDiscount/Quantity");
    }

    @Override
    public Double getPromotionValue(XmlParser benefit) {
        return benefit.getNodeDoubleValue("/ArticleConsumingDiscount/Value");
    }
}

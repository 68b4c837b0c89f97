/*
 * Reads an ArticleNonConsumingDiscount benefit for IBenefitDataGetter: the promoted quantity is
 * its product set's MaxQuantity, and the value is its Value node.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.collectors;

import pl.peltero.tools.XmlParser;

public class ArticleNonConsumingDiscountValueGetter implements IBenefitDataGetter {

    @Override
    public Double getPromotedQuantity(XmlParser benefit) {
        // Unlike the consuming variant, the quantity here goes through the required getter.
        return benefit.getNodeDoubleValue("/ArticleNonConsumingDiscount/ProductSet/MaxQuantity");
    }

    @Override
    public Double getPromotionValue(XmlParser benefit) {
        return benefit.getNodeDoubleValue("/ArticleNonConsumingDiscount/Value");
    }
}

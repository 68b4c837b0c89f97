/*
 * Finds the quantity threshold of a promotion's ArticlePurchase condition. It filters the
 * conditions by the ArticlePurchase type code and takes any match. It then parses that condition's
 * QuantityThreshold text as a Double, returning null when either the condition or the node is
 * absent.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.collectors;

import java.util.List;
import java.util.Optional;

import pl.peltero.business.megapromocje.ConditionType;
import pl.peltero.tools.XmlParser;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.entities.megapromocje.Warunek;

public class ArticlePurchaseRequiredQuantityGetter {
    private static final String QUANTITY_XPATH = "/ArticlePurchase/QuantityThreshold";


    public Double get(MegaPromocja promotion) {
        List<Warunek> conditions = promotion.getWarunki();
        // return quantity of any ArticlePurchase condition
        Optional<Warunek> articlePurchase = conditions
                .stream()
                .filter((i) -> ConditionType.ArticlePurchase.type() == i.getTypwarunku())
                .findAny();
        
        // With several ArticlePurchase conditions, findAny may return any one of them.
        if ( ! articlePurchase.isPresent())
            return null;
        
        try {
            XmlParser xmlParameters = articlePurchase.get().getXmlParameters();
            if ( ! xmlParameters.hasNode(QUANTITY_XPATH))
                return null;
            // The raw text is parsed, so "3" gives 3.0, while non-numeric text throws
            // NumberFormatException, which is wrapped below.
            Double val = Double.parseDouble(xmlParameters.getNode(QUANTITY_XPATH).getTextContent());
            return val;
        }
        catch (Exception e) {
            // Every failure is rethrown unchecked, keeping the original message and cause.
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}

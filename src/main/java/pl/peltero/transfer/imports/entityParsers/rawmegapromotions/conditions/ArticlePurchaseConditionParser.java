/*
 * Supplies the article-purchase type code, so the extended parsing stores the condition's Id, raw
 * XML and this type.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions;

import pl.peltero.business.megapromocje.ConditionType;

public class ArticlePurchaseConditionParser extends ExtendedConditionParser {

    @Override
    Integer getType() {
        return ConditionType.ArticlePurchase.type();
    }
}

/*
 * Fills an article-consuming discount benefit, storing its XML and fixing the accomplishment type
 * to Immediate.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits;

import pl.peltero.business.megapromocje.AccomplishmentType;
import pl.peltero.business.megapromocje.BenefitType;

/**
 * Parser korzysci typu ArticleConsumingDiscount
 *
 */
public class ArticleConsumingDiscountBenefitParser extends
	ExtendedBenefitParser {

    /**
     * Ignores any AccomplishmentType node, so no DAO lookup happens here.
     */
    @Override
    Integer getAccomplishmentType() {
	return AccomplishmentType.Immediate.type();
    }

    @Override
    Integer getType() {
	return BenefitType.ArticleConsumingDiscount.type();
    }

}

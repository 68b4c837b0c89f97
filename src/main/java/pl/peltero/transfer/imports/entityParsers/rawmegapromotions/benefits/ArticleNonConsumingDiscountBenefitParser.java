/*
 * Fills an article-non-consuming discount benefit whose accomplishment type must come from the
 * XML.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits;

import pl.peltero.business.megapromocje.BenefitType;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;

/**
 * Parser korzysci typu ArticleNonConsumingDiscount
 *
 */
public class ArticleNonConsumingDiscountBenefitParser extends
	ExtendedBenefitParser {

    /**
     * Uses the base name lookup, which returns null when the AccomplishmentType node is missing,
     * so that case fails the assertion.
     */
    @Override
    Integer getAccomplishmentType() {
	Integer ac = super.getAccomplishmentType();
	Assert.assertNotNull(ac,
		Messages.tr("Błędnie określony sposób realizacji korzyści"));

	return ac;
    }

    @Override
    Integer getType() {
	return BenefitType.ArticleNonConsumingDiscount.type();
    }

}

/*
 * Fills a Printout benefit with the ExtendedPromotionPrintout type, keeping the full benefit XML
 * as parameters.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits;

import pl.peltero.business.megapromocje.BenefitType;

/**
 * Parser korzysci typu Printout
 *
 */
public class ExtendedPrintoutBenefitParser extends
	ExtendedBenefitParser {

    @Override
    Integer getType() {
	return BenefitType.ExtendedPromotionPrintout.type();
    }

}

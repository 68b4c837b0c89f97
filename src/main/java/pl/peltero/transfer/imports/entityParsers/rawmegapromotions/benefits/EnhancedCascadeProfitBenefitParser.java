/*
 * Fills an EnhancedCascadeProfit benefit through the extended parser, storing its full XML and
 * taking the accomplishment type from it.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits;

import pl.peltero.business.megapromocje.BenefitType;

/**
 * Parser korzysci typu EnhancedCascadeProfit
 *
 */
public class EnhancedCascadeProfitBenefitParser extends
	ExtendedBenefitParser {

    @Override
    Integer getType() {
	return BenefitType.EnhancedCascadeProfit.type();
    }

}

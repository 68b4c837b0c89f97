/*
 * Fills a ScreenMessage benefit, keeping its full XML and taking the accomplishment type from the
 * AccomplishmentType node.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits;

import pl.peltero.business.megapromocje.BenefitType;

/**
 * Parser korzysci typu ScreenMessage
 *
 */
public class ScreenMessageBenefitParser extends ExtendedBenefitParser {

    @Override
    Integer getType() {
        return BenefitType.ScreenMessage.type();
    }

}

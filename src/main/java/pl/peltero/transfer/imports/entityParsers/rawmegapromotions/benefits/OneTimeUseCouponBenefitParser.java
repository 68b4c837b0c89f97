/*
 * Fills a one-time coupon benefit, storing its whole XML as parameters.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits;

import pl.peltero.business.megapromocje.AccomplishmentType;
import pl.peltero.business.megapromocje.BenefitType;

/**
 * Parser korzysci typu OneTimeUseCoupon
 *
 */
public class OneTimeUseCouponBenefitParser extends ExtendedBenefitParser {

    /**
     * Always Ticket, whatever the XML says, so no DAO lookup takes place.
     */
    @Override
    Integer getAccomplishmentType() {
        return AccomplishmentType.Ticket.type();
    }

    @Override
    Integer getType() {
        return BenefitType.OneTimeUseCoupon.type();
    }

}

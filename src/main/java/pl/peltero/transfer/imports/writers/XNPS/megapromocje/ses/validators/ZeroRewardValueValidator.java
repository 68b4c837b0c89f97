/*
 * Accepts a promotion when each EnhancedCascadeProfit benefit has a reward value of exactly zero,
 * skipping benefits of other types.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.validators;

import pl.peltero.business.megapromocje.BenefitType;
import pl.peltero.transfer.imports.entities.megapromocje.Korzysc;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.collectors.EnhancedCascadeProfitDiscountValuesGetter;

public class ZeroRewardValueValidator {

    public boolean test(MegaPromocja promotion) {
        // allMatch on an empty stream returns true, so a promotion without cascade benefits
        // passes. A missing value, read as null, fails.
        return promotion
                .getKorzysci()
                .stream()
                .filter(b -> b.getTypkorzysci() == BenefitType.EnhancedCascadeProfit.type())
                .map(Korzysc::getXmlParameters)
                .map(new EnhancedCascadeProfitDiscountValuesGetter()::getPromotionValue)
                .allMatch(val -> val != null && val == 0);
    }
}

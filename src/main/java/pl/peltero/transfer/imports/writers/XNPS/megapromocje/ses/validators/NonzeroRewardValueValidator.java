package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.validators;

import lombok.NonNull;

import pl.peltero.business.megapromocje.BenefitType;
import pl.peltero.transfer.imports.entities.megapromocje.Korzysc;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.collectors.EnhancedCascadeProfitDiscountValuesGetter;

/**
 * Sprawdza, czy wszystkie kaskadowe korzyści promocji mają dodatnią wartość premii.
 */
public class NonzeroRewardValueValidator {

    public boolean test(@NonNull MegaPromocja promotion) {
        return promotion
                .getKorzysci()
                .stream()
                .filter(b -> b.getTypkorzysci() == BenefitType.EnhancedCascadeProfit.type())
                .map(Korzysc::getXmlParameters) // wyciągnij pola
                .map(new EnhancedCascadeProfitDiscountValuesGetter()::getPromotionValue) // weź wartość zniżki dla każdej z nagród
                .allMatch(val -> val != null && val > 0); // wszystkie muszą mieć więcej niż 0
    }
}

/*
 * Accepts a promotion only when its benefits, mapped to BenefitType, all share one type equal to
 * the required one.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.validators;

import java.util.Set;
import java.util.stream.Collectors;

import pl.peltero.business.megapromocje.BenefitType;
import pl.peltero.transfer.imports.entities.megapromocje.Korzysc;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;

public class BenefitTypeChecker {

    private BenefitType requiredBenefitType;

    public BenefitTypeChecker(BenefitType requiredBenefitType) {
        this.requiredBenefitType = requiredBenefitType;
    }
    
    public boolean test(MegaPromocja promotion) {
        Set<BenefitType> benefits = promotion
                .getKorzysci()
                .stream()
                .map(Korzysc::getTypkorzysci)
                .map(BenefitType::getBenefitType)
                .collect(Collectors.toSet());
        // Duplicates collapse in the set, so several benefits of the required type pass. No
        // benefits gives an empty set and fails, and a mix of two types fails even if one of them
        // matches.
        return benefits.size() == 1 && benefits.contains(requiredBenefitType);
    }
    

}

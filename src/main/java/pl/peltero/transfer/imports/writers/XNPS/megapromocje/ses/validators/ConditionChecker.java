/*
 * Maps each condition's type code to a ConditionType and compares the resulting set with the set
 * given to the constructor.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.validators;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import pl.peltero.business.megapromocje.ConditionType;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.entities.megapromocje.Warunek;

/**
 * Walidator, który sprawdza, czy typy warunków promocji są dokładnie zbiorem obsługiwanych warunków
 *
 */
public class ConditionChecker {

    private Set<ConditionType> supportedConditions;

    public ConditionChecker(ConditionType... conditions) {
        // Duplicate constructor arguments collapse, and their order does not matter.
        supportedConditions = new HashSet<>(Arrays.asList(conditions));
    }
    
    public boolean check(MegaPromocja promotion) {
        Set<ConditionType> conditions = promotion
                .getWarunki()
                .stream()
                .map(this::translateConditionType)
                .collect(Collectors.toSet());
		
        // This is plain set equality. Conditions ArticlePurchase and ArticlePurchase match a
        // checker built with ArticlePurchase alone, but any missing or extra type fails. No
        // conditions with no supported types returns true.
        return conditions.equals(supportedConditions);
    }
	
	private ConditionType translateConditionType(Warunek c) {
		return ConditionType.getConditionType(c.getTypwarunku());
	}

}

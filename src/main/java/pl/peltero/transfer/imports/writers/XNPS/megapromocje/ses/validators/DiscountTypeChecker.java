/*
 * Accepts a promotion only when every benefit's DiscountType node, under any root element, holds
 * the same text and that text equals the configured RebateType's toString.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.validators;

import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;

import pl.peltero.business.megapromocje.RebateType;
import pl.peltero.transfer.imports.entities.megapromocje.Korzysc;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;

public class DiscountTypeChecker {
    
    private final RebateType rebateType;

    public DiscountTypeChecker(RebateType rebateType) {
        this.rebateType = rebateType;
    }

    public boolean check(MegaPromocja promotion) {
        Set<String> benefits = promotion
                .getKorzysci()
                .stream()
                .map(this::mapBenefit)
                .collect(Collectors.toSet());
        // Values are compared as strings, so the XML text must match toString exactly. No benefits
        // gives an empty set and fails, and two different values fail.
        return benefits.size() == 1 && benefits.contains(rebateType.toString());
    }

    private String mapBenefit(@NonNull Korzysc benefit) {
        return benefit.getXmlParameters()
            .getOptNodeStringValue("/*/DiscountType");
    }
}

/*
 * Accepts a promotion only when each benefit's EnhancedCascadeProfit RewardType node holds the
 * same text and that text equals the configured RewardType's toString.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.validators;

import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;

import pl.peltero.business.megapromocje.RewardType;
import pl.peltero.tools.XmlParser;
import pl.peltero.transfer.imports.entities.megapromocje.Korzysc;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;

public class RewardTypeChecker {

    private final RewardType rewardType;

    public RewardTypeChecker(RewardType rewardType) {
        this.rewardType = rewardType;
    }

    public boolean test(@NonNull MegaPromocja promotion) {
        Set<String> rewards = promotion
                .getKorzysci()
                .stream()
                .map(Korzysc::getXmlParameters)
                .map(this::getNodeValue)
                .collect(Collectors.toSet());

        // Duplicates collapse, so three benefits that all carry the configured reward type give a
        // one-element set and pass. No benefits, or two different values, fail.
        return rewards.size() == 1 && rewards.contains(rewardType.toString());
    }

    private String getNodeValue(@NonNull XmlParser parser) {
        return parser
                .getOptNodeStringValue("/EnhancedCascadeProfit/RewardType");
    }
}

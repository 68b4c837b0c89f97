/*
 * Reads the reward threshold and the reward value of an EnhancedCascadeProfit benefit, both with
 * the optional node getter. The zero and nonzero reward validators use the value.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.collectors;

import pl.peltero.tools.XmlParser;

public class EnhancedCascadeProfitDiscountValuesGetter implements IBenefitDataGetter {


    @Override
    public Double getPromotedQuantity(XmlParser benefit) {
        return benefit.getOptNodeDoubleValue("/EnhancedCascadeProfit/RewardThreshold");
    }

    @Override
    public Double getPromotionValue(XmlParser benefit) {
        return benefit.getOptNodeDoubleValue("/EnhancedCascadeProfit/RewardValue");
    }
    
}

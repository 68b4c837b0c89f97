/*
 * Supplies the credit-card-payment type code, so the extended parsing stores the Id, raw XML and
 * this type.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions;

import pl.peltero.business.megapromocje.ConditionType;

public class CreditCardPaymentConditionParser extends ExtendedConditionParser {

    @Override
    Integer getType() {
        return ConditionType.CreditCardPayment.type();
    }
}

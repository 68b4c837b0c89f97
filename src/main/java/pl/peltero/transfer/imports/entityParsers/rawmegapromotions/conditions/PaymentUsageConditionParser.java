/*
 * Parses a payment-type condition. After the base Id, it sets the PaymentType type and attaches a
 * new Platnosc that holds only the PaymentGuid. It also copies the payment value threshold and the
 * optional card mask.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions;

import org.w3c.dom.Node;

import pl.peltero.business.megapromocje.ConditionType;
import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.megapromocje.Platnosc;

public class PaymentUsageConditionParser extends BaseConditionParser {

    @Override
    public void parseXmlToEntity(BaseImportEntity entity, Node entityNode){
        super.parseXmlToEntity(entity, entityNode);
        condition.setTypwarunku(ConditionType.PaymentType.type());
        // A new Platnosc is made for each condition, so conditions never share a payment object.
        Platnosc payment = new Platnosc();
        payment.setGuid(this.getNodeStringValue("PaymentGuid", this.parentElement));
        condition.setPlatnosc(payment);
        condition.setProgwartosci(this.getNodeDoubleValue("PaymentValue", this.parentElement));
        // Unlike the other children here, this one is read with the optional getter.
        condition.setMaskakarty(this.getOptNodeStringValue("CardOrTicketNumberAcceptanceRegExp", this.parentElement));
    }
}

/*
 * Fills a receipt-discount benefit. It reads the discount kind and its value and requires an
 * accomplishment type from the XML. Only for Ticket accomplishment does it also read the optional
 * ticket settings.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits;

import org.w3c.dom.Node;

import pl.peltero.business.megapromocje.AccomplishmentType;
import pl.peltero.business.megapromocje.BenefitType;
import pl.peltero.business.megapromocje.RebateType;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.transfer.imports.BaseImportEntity;

/**
 * Parser korzysci typu DiscountForReceipt
 *
 */
public class DiscountForReceiptBenefitParser extends BaseBenefitParser {

    @Override
    public void parseXmlToEntity(BaseImportEntity entity, Node entityNode) {
        super.parseXmlToEntity(entity, entityNode);

        // typ korzysci
        benefit.setTypkorzysci(BenefitType.BasketDiscount.type());

        // typ rabatu
        benefit.setTyprabatu(
                RebateType.valueOf(
                        getNodeStringValue("DiscountType", parentElement)).type());

        // The value node depends on the discount kind: Value reads DiscountValue and Percentage
        // reads PercentageDiscount. For example, Percentage with PercentageDiscount 10 gives 10.0;
        // any other kind leaves the value null.
        Double discountValue = null;
        final Integer rebateType = benefit.getTyprabatu();
        if (rebateType.equals(RebateType.Value.type())) {
            discountValue = getNodeDoubleValue("DiscountValue", parentElement);
        } else if (rebateType.equals(RebateType.Percentage.type())) {
            discountValue = getNodeDoubleValue("PercentageDiscount", parentElement);
        }

        Integer accomplishmentType = getAccomplishmentType();
        // An AccomplishmentType node is mandatory here; without it the base lookup returns null
        // and this assertion fails.
        Assert.assertNotNull(accomplishmentType, Messages.tr("Błędnie określony sposób realizacji korzyści"));
        benefit.setSposobrealizacji(accomplishmentType);
        benefit.setWartoscrabatu(discountValue);

        // parametry bonu tylko dla realizacji bonem
        if (!accomplishmentType.equals(AccomplishmentType.Ticket.type())) {
            return;
        }

        // Reached only for Ticket accomplishment; each ticket field is read with an optional
        // getter, so an absent node does not stop parsing.
        benefit.setOkresaktywacjibonu(getOptNodeIntegerValue("TicketActivationAfterDays", parentElement));
        benefit.setCzaswaznoscibonu(getOptNodeIntegerValue("TicketExpiresAfterDays", parentElement));
        benefit.setTag(getOptNodeStringValue("TicketTag", parentElement));
    }
}

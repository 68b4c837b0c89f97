/*
 * Fills a PrintedCommunique benefit with only its reference Id and the PromotionalPrintout type,
 * unlike the Printout parser, which also stores the XML.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits;

import org.w3c.dom.Node;

import pl.peltero.business.megapromocje.BenefitType;
import pl.peltero.transfer.imports.BaseImportEntity;

/**
 * Parser korzysci typu PrintedCommunique
 *
 */
public class PromotionPrintingBenefitParser extends BaseBenefitParser {

	@Override
	public void parseXmlToEntity(BaseImportEntity entity, Node entityNode) {
        super.parseXmlToEntity(entity, entityNode);

        // typ korzysci
        benefit.setTypkorzysci(BenefitType.PromotionalPrintout.type());
	}
}

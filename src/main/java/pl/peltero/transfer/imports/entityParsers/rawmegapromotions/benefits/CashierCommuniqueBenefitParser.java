/*
 * Fills a Communique benefit with just its reference Id and the CashierMessage benefit type; it
 * sets no accomplishment type or parameters.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits;

import org.w3c.dom.Node;

import pl.peltero.business.megapromocje.BenefitType;
import pl.peltero.transfer.imports.BaseImportEntity;

/**
 * Parser korzysci typu Communique
 *
 */
public class CashierCommuniqueBenefitParser extends BaseBenefitParser {

	@Override
	public void parseXmlToEntity(BaseImportEntity entity, Node entityNode) {
        super.parseXmlToEntity(entity, entityNode);

        // typ korzysci
        benefit.setTypkorzysci(BenefitType.CashierMessage.type());
	}
}

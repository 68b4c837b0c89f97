package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits;

import org.w3c.dom.Node;

import pl.peltero.tools.XmlFormatter;
import pl.peltero.transfer.imports.BaseImportEntity;

/**
 * Stores the whole benefit node as formatted text, so fields without their own setter are still
 * kept.
 */
public abstract class ExtendedBenefitParser extends BaseBenefitParser {

    @Override
    public void parseXmlToEntity(BaseImportEntity entity, Node entityNode) {
        // Must run first: it sets benefit and parentElement, which getAccomplishmentType reads.
        super.parseXmlToEntity(entity, entityNode);

        // przechowywanie calego xml korzysci w postaci prettyfied tekstu
        benefit.setParameters(XmlFormatter.prettifyNode(entityNode));

        // typ korzysci
        benefit.setTypkorzysci(getType());

        // sposob realizacji
        benefit.setSposobrealizacji(getAccomplishmentType());
    }

    /**
     * @return Id typu korzysci
     */
    abstract Integer getType();
}

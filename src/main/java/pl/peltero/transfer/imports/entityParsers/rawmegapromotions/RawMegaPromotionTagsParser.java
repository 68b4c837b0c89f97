/*
 * Copies the Tags element of a SaveMegaPromotion document into the promotion entity as formatted
 * XML text.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions;

import java.io.Reader;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import pl.peltero.tools.XmlFormatter;
import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.entityParsers.BaseEntityXmlParser;

/**
 * Parser dla tagow promocji - zapisuje wezel //SaveMegaPromotion/Tags
 * w postaci sformatowanego tekstu XML.
 *
 */
public class RawMegaPromotionTagsParser extends BaseEntityXmlParser {

    public RawMegaPromotionTagsParser(final Reader reader) {
	super(reader);
    }

    public RawMegaPromotionTagsParser(final Document rootDocument) {
	super(rootDocument);
    }

    /**
     * @see pl.peltero.transfer.imports.entityParsers.BaseEntityXmlParser#parseXmlToEntity(pl.peltero.transfer.imports.BaseImportEntity, org.w3c.dom.Node)
     */
    @Override
    public void parseXmlToEntity(final BaseImportEntity entity,
	    final Node entityNode) {
	// The entity must be a MegaPromocja; any other type fails this cast with ClassCastException.
	final MegaPromocja promotion = (MegaPromocja) entity;

	// The absolute path is resolved through the base parser, not from entityNode, so the node
	// argument is not used.
	Node tags = getNode("//SaveMegaPromotion/Tags");

	// Without a Tags element the promotion's tags are left as they were, not cleared.
	if (tags != null) {
	    promotion.setTags(XmlFormatter.prettifyNode(tags));
	}

    }

}

/*
 * Copies the Activators section of a SaveMegaPromotion document, searched from the document root,
 * onto the promotion as pretty-printed XML text. The entity is left untouched when the section is
 * absent, and the node argument is not used.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions;

import java.io.Reader;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import pl.peltero.tools.XmlFormatter;
import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.entityParsers.BaseEntityXmlParser;

public class RawMegaPromotionActivatorsParser extends BaseEntityXmlParser {

  public RawMegaPromotionActivatorsParser(Reader xmlReader) {
    super(xmlReader);
  }

  public RawMegaPromotionActivatorsParser(Document document) {
    super(document);
  }

  @Override
  public void parseXmlToEntity(BaseImportEntity entity, Node entityNode) {
    MegaPromocja megaPromotion = (MegaPromocja) entity;
    /** Aktywatory **/
    String xmlPath = "//SaveMegaPromotion/Activators";
    Node nodeActivators = getNode(xmlPath);

    if (nodeActivators != null) {
      megaPromotion.setActivators(XmlFormatter.prettifyNode(nodeActivators));
    }
  }
}

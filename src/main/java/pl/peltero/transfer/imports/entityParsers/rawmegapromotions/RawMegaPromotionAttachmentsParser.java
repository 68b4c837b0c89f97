/*
 * Stores the Attachments element under SaveMegaPromotion, searched from the document root, on the
 * promotion as a formatted XML string; the node argument is ignored.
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
 * Konwersja załączników wejściowych na nasz format xml
 */
public class RawMegaPromotionAttachmentsParser extends BaseEntityXmlParser {

  public RawMegaPromotionAttachmentsParser(Reader xmlReader) {
    super(xmlReader);
  }

  public RawMegaPromotionAttachmentsParser(Document rootDocument) {
    super(rootDocument);
  }

  @Override
  public void parseXmlToEntity(BaseImportEntity entity, Node entityNode) {
    MegaPromocja megaPromotion = (MegaPromocja) entity;
    /** Załączniki **/
    String xmlPath = "//SaveMegaPromotion/Attachments";
    Node nodeAttachments = getNode(xmlPath);

    // Without an Attachments element, the promotion keeps whatever attachments value it already
    // had.
    if (nodeAttachments != null) {
      megaPromotion.setAttachments(XmlFormatter.prettifyNode(nodeAttachments));
    }
  }
}

/*
 * Fills one MegaPromocja by running the header, conditions, benefits, activators, tags and
 * attachments parsers in that order. Each is built over this parser's root document and given null
 * as its node. The first exception stops the sequence and leaves the sections parsed so far
 * already set on the entity.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions;

import java.io.Reader;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import pl.peltero.common.promotions.IAccomplishmentTypeDao;
import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.entityParsers.BaseEntityXmlParser;

/**
 * Parser XML z formatem Mega Promocji. Korzysta z parserów elementów promocji
 */
public class RawMegaPromotionParser extends BaseEntityXmlParser {

  /**
   * Dao przekazywane do parsera korzyści.
   */
  private IAccomplishmentTypeDao accomplishmentTypeDao;

  public RawMegaPromotionParser() {
    super();
  }

  public RawMegaPromotionParser(Reader xmlReader) {
    super(xmlReader);
  }

  public RawMegaPromotionParser(Document rootDocument) {
    super(rootDocument);
  }

  /**
   * Must be called before parseXmlToEntity for the benefit parsers to receive a DAO; it is
   * forwarded to the benefits parser alone.
   */
  public void setAccomplishmentTypeDao(IAccomplishmentTypeDao accomplishmentTypeDao) {
    this.accomplishmentTypeDao = accomplishmentTypeDao;
  }

  @Override
  public void parseXmlToEntity(BaseImportEntity entity, Node entityNode) throws Exception {
    MegaPromocja megaPromotion = (MegaPromocja) entity;
    // The header runs first, so the sale dates and time window are already on the entity when the
    // conditions parser is handed the promotion.
    new RawMegaPromotionHeaderParser(this.getRootDocument()).parseXmlToEntity(megaPromotion, null);
    new RawMegaPromotionConditionsParser(this.getRootDocument()).parseXmlToEntity(megaPromotion, null);
    RawMegaPromotionBenefitsParser rawMegaPromotionBenefitsParser = new RawMegaPromotionBenefitsParser(this.getRootDocument());
    // The DAO is forwarded even when it is null; the benefits parser then passes that same value
    // to each benefit parser.
    rawMegaPromotionBenefitsParser.setAccomplishmentTypeDao(this.accomplishmentTypeDao);
    rawMegaPromotionBenefitsParser.parseXmlToEntity(megaPromotion, null);
    new RawMegaPromotionActivatorsParser(this.getRootDocument()).parseXmlToEntity(megaPromotion, null);
    new RawMegaPromotionTagsParser(this.getRootDocument()).parseXmlToEntity(megaPromotion, null);
    new RawMegaPromotionAttachmentsParser(this.getRootDocument()).parseXmlToEntity(megaPromotion, null);
  }

}

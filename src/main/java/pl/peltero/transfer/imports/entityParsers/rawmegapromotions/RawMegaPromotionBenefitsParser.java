/*
 * Turns each Profits/Item of a SaveMegaPromotion document into a Korzysc added to the promotion's
 * benefit list. For each item, the type comes from its ProfitType child or, failing that, from the
 * tag name of its first child element. RawMegaPromotionParsersFactory then supplies the parser
 * that fills the new entity.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions;

import java.io.Reader;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import pl.peltero.common.promotions.IAccomplishmentTypeDao;
import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.megapromocje.Korzysc;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits.BaseBenefitParser;

/**
 * @see MegaPromocja#getKorzysci()
 */
public class RawMegaPromotionBenefitsParser extends RawMegaPromotionElementParser {

  /**
   * Handed to each benefit parser; it stays null unless setAccomplishmentTypeDao is called before
   * parsing.
   */
  private IAccomplishmentTypeDao accomplishmentTypeDao;

  public RawMegaPromotionBenefitsParser(Reader xmlReader) {
    super(xmlReader);
  }

  public RawMegaPromotionBenefitsParser(Document rootDocument) {
    super(rootDocument);
  }

  public void setAccomplishmentTypeDao(IAccomplishmentTypeDao accomplishmentTypeDao) {
    this.accomplishmentTypeDao = accomplishmentTypeDao;
  }

  @Override
  public void parseXmlToEntity(BaseImportEntity entity, Node entityNode) throws Exception {
    MegaPromocja megaPromotion = (MegaPromocja) entity;
    String profitItemsXmlPath = "//SaveMegaPromotion/Profits/Item";
    List<Node> profitItems = getNodeList(profitItemsXmlPath);

    for (Node benefitItem : profitItems) {
      String profitTypeXmlPath = "ProfitType";
      PromotionElementNodeData benefitElement = detectPromotionElementType(benefitItem, profitTypeXmlPath);
      BaseBenefitParser benefitParser = RawMegaPromotionParsersFactory.getBenefitParser(benefitElement.elementType);
      // The benefit parser shares this root document, so its absolute paths resolve against the
      // whole import.
      benefitParser.setRootDocument(getRootDocument());

      benefitParser.setAccomplishmentTypeDao(this.accomplishmentTypeDao);

      Korzysc benefitEntity = new Korzysc();
      // The entity joins the list before it is parsed, so list order follows item order. An
      // exception from the benefit parser stops the loop and leaves the partly filled entity in
      // the list.
      megaPromotion.getKorzysci().add(benefitEntity);
      benefitParser.parseXmlToEntity(benefitEntity, benefitElement.elementNode);
    }
  }

}

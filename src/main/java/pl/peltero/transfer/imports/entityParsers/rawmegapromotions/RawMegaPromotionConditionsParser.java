/*
 * Converts each Conditions/Item of a SaveMegaPromotion document into a Warunek appended to the
 * promotion's condition list, in document order. The condition type comes from the item's
 * ConditionType child or, failing that, from the tag name of its first child element. An item with
 * neither makes detectPromotionElementType throw.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions;

import java.io.Reader;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.entities.megapromocje.Warunek;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions.BaseConditionParser;

/**
 * Konwersja warunków wejściowych na nasz format xml
 * 
 * @see MegaPromocja#getWarunki()
 */
public class RawMegaPromotionConditionsParser extends RawMegaPromotionElementParser {

  public RawMegaPromotionConditionsParser(Reader xmlReader) {
    super(xmlReader);
  }

  public RawMegaPromotionConditionsParser(Document rootDocument) {
    super(rootDocument);
  }

  /**
   * Konwersja warunków wejściowych na nasz format xml
   */
  @Override
  public void parseXmlToEntity(BaseImportEntity entity, Node entityNode) throws Exception {
    MegaPromocja megaPromotion = (MegaPromocja) entity;
    String conditionsXmlPath = "//SaveMegaPromotion/Conditions/Item";
    List<Node> conditionItems = getNodeList(conditionsXmlPath);

    for (Node conditionItem : conditionItems) {
      String conditionTypeXmlPath = "ConditionType";
      PromotionElementNodeData conditionElement = detectPromotionElementType(conditionItem, conditionTypeXmlPath);
      BaseConditionParser conditionParser = RawMegaPromotionParsersFactory.getConditionParser(conditionElement.elementType);
      // Each condition parser shares the root document, so its absolute paths resolve against the
      // whole import, and it also receives the promotion itself as context.
      conditionParser.setRootDocument(getRootDocument());
      conditionParser.setPromotion(megaPromotion);

      Warunek conditionEntity = new Warunek();
      // The condition is added before it is parsed, so a failure leaves it in the list and ends
      // the loop.
      megaPromotion.getWarunki().add(conditionEntity);
      conditionParser.parseXmlToEntity(conditionEntity, conditionElement.elementNode);
    }
  }
}

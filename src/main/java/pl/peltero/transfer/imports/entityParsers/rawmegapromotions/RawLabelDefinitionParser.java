/*
 * Fills a LabelDefinition entity from the LabelDefinition element found anywhere in the root
 * document and ignores the node argument. Scalar fields come from the optional string, boolean and
 * double readers. The ArticleIndexes and GroupIndexes Ix lists are gathered into a LabelProducts
 * object that is attached to the entity.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.megapromocje.LabelDefinition;
import pl.peltero.transfer.imports.entities.megapromocje.LabelProducts;
import pl.peltero.transfer.imports.entityParsers.BaseEntityXmlParser;

public class RawLabelDefinitionParser extends BaseEntityXmlParser {

  public RawLabelDefinitionParser(Reader xmlReader) {
    super(xmlReader);
  }

  public RawLabelDefinitionParser() {
    super();
  }

  public RawLabelDefinitionParser(Document document) {
    super(document);
  }

  /**
   * Returns the text of every node the expression matches, in the order getNodes lists them; for
   * example, two Ix elements holding A1 and B2 give [A1, B2].
   */
  private List<String> getIndexes(String xpathExpr) {
    NodeList nodes = getNodes(xpathExpr);
    List<String> stringArticleIndexes = new ArrayList<String>();
    for (int i = 0; i < nodes.getLength(); i++) {
      stringArticleIndexes.add(nodes.item(i).getTextContent());
    }
    return stringArticleIndexes;
  }

  /**
   * The two lists are read independently, so a label can carry article indexes, group indexes or
   * both.
   */
  private LabelProducts getLabelDefinitionProducts(String articleIndexXmlPath, String groupIndexXmlPath) {
    LabelProducts labelDefinitionProducts = new LabelProducts();

    labelDefinitionProducts.setArticleindexes(getIndexes(articleIndexXmlPath));
    labelDefinitionProducts.setGroupindexes(getIndexes(groupIndexXmlPath));

    return labelDefinitionProducts;
  }

  @Override
  public void parseXmlToEntity(BaseImportEntity entity, Node entityNode) {
    // The cast throws ClassCastException unless the caller passes a LabelDefinition.
    LabelDefinition entityLd = (LabelDefinition) entity;

    // The leading // matches LabelDefinition at any depth from the document root, not relative to
    // entityNode.
    String xmlPath              = new String("//LabelDefinition");

    entityLd.setFifthdescriptionrow(this.getOptNodeStringValue(xmlPath + "/FifthDescriptionRow"));
    // Boolean fields accept only true or false in any letter case; any other text aborts the whole
    // parse with a RuntimeException.
    entityLd.setFillpromotionsymbol(this.getOptNodeBooleanValue(xmlPath + "/FillPromotionSymbol"));
    entityLd.setFirstdescriptionrow(this.getOptNodeStringValue(xmlPath + "/FirstDescriptionRow"));
    entityLd.setFourthdescriptionrow(this.getOptNodeStringValue(xmlPath + "/FourthDescriptionRow"));
    entityLd.setHeaderfirstline(this.getOptNodeStringValue(xmlPath + "/HeaderFirstLine"));
    entityLd.setHeadersecondline(this.getOptNodeStringValue(xmlPath + "/HeaderSecondLine"));
    entityLd.setLoyaltycardbonusbuy(this.getOptNodeBooleanValue(xmlPath + "/LoyaltyCardBonusBuy"));
    entityLd.setPercentdiscount(this.getOptNodeDoubleValue(xmlPath + "/PercentDiscount"));
    entityLd.setProductsalelimit(this.getOptNodeStringValue(xmlPath + "/ProductSaleLimit"));
    entityLd.setPromotionalprice(this.getOptNodeDoubleValue(xmlPath + "/PromotionalPrice"));
    entityLd.setPromotionsymbol(this.getOptNodeStringValue(xmlPath + "/PromotionSymbol"));
    entityLd.setSeconddescriptionrow(this.getOptNodeStringValue(xmlPath + "/SecondDescriptionRow"));
    entityLd.setThirddescriptionrow(this.getOptNodeStringValue(xmlPath + "/ThirdDescriptionRow"));

    entityLd.setLabelproducts(getLabelDefinitionProducts(xmlPath + "/LabelProducts/ArticleIndexes/Ix", xmlPath + "/LabelProducts/GroupIndexes/Ix"));
  }

}

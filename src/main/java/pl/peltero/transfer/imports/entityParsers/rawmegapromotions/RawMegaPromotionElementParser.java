package pl.peltero.transfer.imports.entityParsers.rawmegapromotions;

import java.io.Reader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.peltero.i18n.Messages;
import pl.peltero.transfer.imports.entityParsers.BaseEntityXmlParser;

/**
 * Klasa z metodami dzielonymi przez parsery elementów promocji
 */
public abstract class RawMegaPromotionElementParser extends BaseEntityXmlParser {

  public RawMegaPromotionElementParser(Reader xmlReader) {
    super(xmlReader);
  }

  public RawMegaPromotionElementParser(Document rootDocument) {
    super(rootDocument);
  }

  /**
   * Klasyfikator typu elementu promocji oraz wyszukiwacz jego XML'a
   * 
   * @param rootNode "Item" node from which classification is made
   * @param elementStartXmlPath XML path pointing to ConditionType or ProfitType element
   * @return data needed for parsing element
   * @throws Exception when the element type cannot be determined
   */
  protected PromotionElementNodeData detectPromotionElementType(Node rootNode, String elementStartXmlPath) throws Exception {
    // Handles two layouts. If the Item has a type child, its text is the type and the Item itself
    // is parsed. Otherwise the tag name of the Item's first child element is the type, and that
    // child is parsed.
    PromotionElementNodeData elementData = new PromotionElementNodeData();

    Node promotionTypeNode = getNode(elementStartXmlPath, rootNode);
    if (promotionTypeNode != null) {
      elementData.elementType = promotionTypeNode.getTextContent();
      elementData.elementNode = rootNode;
    } else {
      // An Item with neither a type child nor any element child cannot be classified, so it
      // throws.
      Node extendedPromotionNode = findExtendedPromotionElementNode(rootNode);
      String message = Messages.tr("Import zawiera encję dla której nie ma zarejestrowanego parsera lub plik importowy jest źle skonstruowany.");
      if (extendedPromotionNode == null) {
        throw new Exception(message);
      } else {
        Element promotionElement = (Element) extendedPromotionNode;
        elementData.elementType = promotionElement.getTagName();
        elementData.elementNode = extendedPromotionNode;

        if (elementData.elementType == null) {
          throw new Exception(message);
        }
      }
    }

    return elementData;
  }

  /**
   * Szuka pierwszego dziecka XML'a typu ElementNode.
   * 
   * @param start Node z którego zaczynamy wyszukiwanie poszukiwanego elementu
   * @return znaleziony element lub null
   */
  private Node findExtendedPromotionElementNode(Node start) {
    // Skips text and comment nodes, such as whitespace between tags, and returns only the first
    // element child.
    NodeList startChildren = start.getChildNodes();
    Node currerntChild = null;

    for (int i = 0; i < startChildren.getLength(); i++) {
      currerntChild = startChildren.item(i);
      if (startChildren.item(i).getNodeType() == Node.ELEMENT_NODE) {
        return currerntChild;
      }
    }

    return null;
  }

  /** Struktura wiążąca rodzaj elementu promocji i jego XML **/
  class PromotionElementNodeData {
    public Node elementNode    = null;
    public String elementType  = null;
  }
}

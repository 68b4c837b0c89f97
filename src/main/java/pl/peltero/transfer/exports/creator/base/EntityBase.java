/*
 * Base for exportable entities: each one owns a private DOM document and a detached root element
 * that subclasses fill, plus a type string that ExportCreator uses to group entities of one kind.
 */
package pl.peltero.transfer.exports.creator.base;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class EntityBase {
  protected Element root;
  protected Document xmlDocument;
  protected String type;

  public EntityBase(String type, String rootName) throws ParserConfigurationException {
    DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
    DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
    xmlDocument = docBuilder.newDocument();
    this.type = type;
    root = xmlDocument.createElement(rootName);
  }

  public Element getRoot() { return root; }
  public String getEntityType() { return type; }

  /**
   * Builds a detached element holding the given text; under DOM rules a null or empty value leaves
   * the element with no text node.
   */
  protected Element getTextElement(String elementName, String textContent) {
    Element element = xmlDocument.createElement(elementName);
    element.setTextContent(textContent);
    return element;
  }
}

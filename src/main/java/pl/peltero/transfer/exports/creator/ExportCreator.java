/*
 * Assembles one transfer XML document from an optional header and any number of entities. Each
 * ExportHeader and EntityBase builds its nodes in a DOM document of its own, so their nodes are
 * deep-cloned and adopted into xmlDocument, and later edits to those objects do not reach the
 * export. Entities are grouped under body, one entities element per entity type. create must come
 * last.
 */
package pl.peltero.transfer.exports.creator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pl.peltero.tools.XmlParser;
import pl.peltero.transfer.exports.creator.base.EntityBase;

public final class ExportCreator {
  protected Element elementBody;
  protected Node elementHeader;
  protected Element elementTransfer;
  protected Document xmlDocument;
  protected String fileType;

  public ExportCreator(String type) throws ParserConfigurationException {
    DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
    DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
    xmlDocument = docBuilder.newDocument();
    fileType = type;
    elementHeader = null;
    elementBody = null;
  }

  public ExportCreator addExportHeader(ExportHeader header) {
    // A second call replaces the stored header instead of adding one; only the last header reaches
    // create.
    elementHeader = xmlDocument.adoptNode(header.getRootElement().cloneNode(true));
    return this;
  }

  /**
   * Returns the entities group already made for this type, or null so that addEntity creates it;
   * entities of one type therefore share a single group.
   */
  private Element findEntity(String type) {
    for (Node node : XmlParser.getNodeList("entities", elementBody)) {
      if (node.getAttributes().getNamedItem("type").getNodeValue().equals(type)) {
        return (Element)node;
      }
    }
    return null;
  }

  public ExportCreator addEntity(EntityBase entity) {
    if (elementBody == null) {
      elementBody = xmlDocument.createElement("body");
    }

    Element elementEntityRoot = findEntity(entity.getEntityType());
    if (elementEntityRoot == null) {
      elementEntityRoot = xmlDocument.createElement("entities");
      elementEntityRoot.setAttribute("type", entity.getEntityType());
      elementBody.appendChild(elementEntityRoot);
    }

    // The copy must be adopted because a node owned by the entity's own document cannot be
    // appended here, which DOM rejects with a wrong-document error.
    elementEntityRoot.appendChild(xmlDocument.adoptNode(entity.getRoot().cloneNode(true)));
    return this;
  }

  /**
   * Call once: each call appends a new transfer root, and DOM allows only one document element.
   */
  public Document create() {
    elementTransfer = xmlDocument.createElement("transfer");
    elementTransfer.setAttribute("type", fileType);
    xmlDocument.appendChild(elementTransfer);

    if (elementHeader != null) {
      elementTransfer.appendChild(elementHeader);
    }
    if (elementBody != null) {
      elementTransfer.appendChild(elementBody);
    }

    return xmlDocument;
  }
}

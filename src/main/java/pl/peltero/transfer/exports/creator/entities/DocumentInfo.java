/*
 * Builds a document-info entity, grouped under the type "documents info", whose positions list
 * holds per-position extra data. addInfoPosition keeps the positions count attribute current and
 * returns an InfoPosition builder for the new position element. Unlike Document, positions carry
 * no position_number.
 */
package pl.peltero.transfer.exports.creator.entities;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

import pl.peltero.transfer.exports.creator.base.EntityBase;
import pl.peltero.transfer.exports.creator.base.InnerEntityCreator;

public class DocumentInfo extends EntityBase {

  Element elementPositions;
  /**
   * Zero means the positions container does not exist yet; addInfoPosition uses this as its
   * first-call test.
   */
  int positionsCount = 0;

  public DocumentInfo() throws ParserConfigurationException {
    super("documents info", "document_info");
  }

  /**
   * Writes one position: position_id goes straight under the position, while every guid and value
   * goes into a single shared position_info entry.
   */
  public class InfoPosition extends InnerEntityCreator<DocumentInfo> {
    private Element elementPositionInfo = null;

    public InfoPosition(DocumentInfo parent, Element hook) {
      super(parent, hook);
    }

    public InfoPosition setPositionId(Long positionId) {
      origin.appendChild(getTextElement("position_id", getEmptyStringIfNull(positionId)));
      return this;
    }

    /**
     * Calling setGuid or setValue twice appends a second guid or value to the same position_info,
     * not a new entry.
     */
    public InfoPosition setGuid(String guid) {
      createScaffold();
      elementPositionInfo.appendChild(getTextElement("guid", getEmptyStringIfNull(guid)));
      return this;
    }

    public InfoPosition setValue(Integer value) {
      createScaffold();
      elementPositionInfo.appendChild(getTextElement("value", getEmptyStringIfNull(value)));
      return this;
    }

    /**
     * Creates position_info_list and its single position_info on first use only, so later guid and
     * value calls reuse that one entry.
     */
    private void createScaffold() {
      if (elementPositionInfo == null) {
        Element position_info_list = xmlDocument.createElement("position_info_list");
        origin.appendChild(position_info_list);

        elementPositionInfo = xmlDocument.createElement("position_info");
        position_info_list.appendChild(elementPositionInfo);
      }
    }
  }

  /**
   * Each call adds one position and rewrites count; for example, after two calls the container
   * shows count="2".
   */
  public InfoPosition addInfoPosition() {
    if (positionsCount == 0) {
      elementPositions = xmlDocument.createElement("positions");
      root.appendChild(elementPositions);
    }
    positionsCount++;
    elementPositions.setAttribute("count", Integer.toString(positionsCount));
    Element elementPosition = xmlDocument.createElement("position");
    elementPositions.appendChild(elementPosition);
    return new InfoPosition(this, elementPosition);
  }
}

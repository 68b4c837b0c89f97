/*
 * Builds one document entity: a header block and a numbered positions list, grouped by
 * ExportCreator under the type "documents". addHeader and addPosition each append a fresh element
 * to root and return an inner builder that writes into it, so the XML follows call order. Position
 * numbering and the positions count live on the enclosing Document, and so does the container for
 * additional header infos, so that state is shared by every builder the document hands out.
 */
package pl.peltero.transfer.exports.creator.entities;

import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.transfer.exports.creator.base.EntityBase;
import pl.peltero.transfer.exports.creator.base.InnerEntityCreator;
import pl.peltero.transfer.exports.creator.tools.DateFieldCreator;
import pl.peltero.transfer.exports.creator.tools.NumberFormatter;
import pl.peltero.transfer.imports.entities.dokument.DocumentHeaderInfo;

public class Document extends EntityBase {
  private Element elementPositions = null;
  /**
   * Created by the first addAdditionalInfo call and then reused, even by a Header from a later
   * addHeader call.
   */
  private Element docHeaderInfosElement;
  /**
   * Counts positions added so far; it supplies both each position_number and the count attribute.
   */
  private Integer positionsCount = 0;

  public class Header extends InnerEntityCreator<Document> {
    public Header(Document parent, Element hook) {
      super(parent, hook);
    }

    /**
     * Writes type and subtype from the enum; setCorrectedDocumentType writes its own pair, so
     * calling both leaves two pairs.
     */
    public Header setDocumentType(DocumentTypes dt) {
      origin.appendChild(getTextElement("type", dt.type().toString()));
      origin.appendChild(getTextElement("subtype", dt.subType().toString()));
      return this;
    }

    public Header setReferenceNumber(String number) {
      origin.appendChild(getTextElement("reference_number", number));
      return this;
    }

    public Header setIssuerGuid(String guid) {
      Element elementIssuerGuid = getTextElement("guid", guid);
      Element elementIssuer = xmlDocument.createElement("issuer");
      elementIssuer.appendChild(elementIssuerGuid);
      origin.appendChild(elementIssuer);
      return this;
    }

    public Header setCorrectedDocumentType(Integer type) {
      // The type always comes from Correction_ExternalDelivery and only the subtype is given; a
      // null type throws NullPointerException.
      origin.appendChild(getTextElement("type", DocumentTypes.Correction_ExternalDelivery.type().toString()));
      origin.appendChild(getTextElement("subtype", type.toString()));
      return this;
    }

    public Header setRecipentGuid(String guid) {
      Element elementRecipientGuid = getTextElement("guid", guid);
      Element elementRecipient = xmlDocument.createElement("recipient");
      elementRecipient.appendChild(elementRecipientGuid);
      origin.appendChild(elementRecipient);
      return this;
    }

    public Header setDocumentNumber(String number) {
      origin.appendChild(getTextElement("document_number", number));
      return this;
    }

    /**
     * The first call adds the documentheaderinfos container under this header, and each call
     * appends one documentheaderinfo with a guid and a value.
     */
    public Header addAdditionalInfo(DocumentHeaderInfo additionalInfo) {
      if (docHeaderInfosElement == null) {
        docHeaderInfosElement = xmlDocument.createElement("documentheaderinfos");
        origin.appendChild(docHeaderInfosElement);
      }
      Element dhiElement = xmlDocument.createElement("documentheaderinfo");

      Element guid = xmlDocument.createElement("guid");
      guid.setTextContent(additionalInfo.getGuid());
      dhiElement.appendChild(guid);

      Element value = xmlDocument.createElement("value");
      value.setTextContent(additionalInfo.getValue());
      dhiElement.appendChild(value);

      docHeaderInfosElement.appendChild(dhiElement);
      return this;
    }

    public Header setDocumentDate(Date date) {
      origin.appendChild(DateFieldCreator.createDateElement(xmlDocument, "issue_date", date, false));
      return this;
    }

    public Header setGrossValueIndicator(boolean value) {
      // The boolean is written as "1" for true and "0" for false.
      origin.appendChild(getTextElement("gross_document", value ? "1" : "0"));
      return this;
    }

    public Header setDescription(String desc) {
      origin.appendChild(getTextElement("description", desc));
      return this;
    }
  }

  /**
   * Each call appends another header element, so calling twice gives the document two headers.
   */
  public Header addHeader() {
    Element header = xmlDocument.createElement("header");
    root.appendChild(header);
    return new Header(this, header);
  }

  public class Position extends InnerEntityCreator<Document> {
    public Position(Document parent, Element hook) {
      super(parent, hook);
    }

    public Position setProductIndex(String productIndex) {
      origin.appendChild(getTextElement("product_index", productIndex));
      return this;
    }

    /**
     * The Integer and Long setters call toString on their argument, so a null id throws
     * NullPointerException.
     */
    public Position setMeasureUnitId(Integer measureUnitId) {
      origin.appendChild(getTextElement("measure_unit", measureUnitId.toString()));
      return this;
    }

    public Position setVatRateId(Integer vatRateId) {
      origin.appendChild(getTextElement("vatrate", vatRateId.toString()));
      return this;
    }

    /**
     * Sale prices go through formatPrice, while both purchase-price setters use
     * formatPurchasePrice.
     */
    public Position setSalePrice(Double salePrice) {
      origin.appendChild(getTextElement("sale_price", NumberFormatter.formatPrice(salePrice)));
      return this;
    }

    public Position setPurchasePrice(Double purchasePrice) {
      origin.appendChild(
          getTextElement("purchase_price", NumberFormatter.formatPurchasePrice(purchasePrice)));
      return this;
    }

    public Position setPurchasePriceBeforeDiscount(Double purchasePrice) {
      origin.appendChild(
          getTextElement("purchase_price_before_discount",
                         NumberFormatter.formatPurchasePrice(purchasePrice)));
      return this;
    }

    public Position setQuantity(double quantity) {
      origin.appendChild(
          getTextElement("quantity", NumberFormatter.formatQuantity(quantity)));
      return this;
    }

    public Position setOrderNumber(String orderNumber) {
      origin.appendChild(getTextElement("order_number", orderNumber));
      return this;
    }

    public Position setOrderSource(String orderSource) {
      origin.appendChild(getTextElement("order_source", orderSource));
      return this;
    }

    public Position setMaxQuantity(double quantity) {
      origin.appendChild(
          getTextElement("maxquantity", NumberFormatter.formatQuantity(quantity)));
      return this;
    }

    /**
     * Each call appends a new reference_documents block fixed at count "1" holding one
     * document_position_id, so repeated calls give separate blocks, not a longer list.
     */
    public Position setDocumentPositionId(Long position) {
      Element reference_documents = xmlDocument.createElement("reference_documents");
      reference_documents.setAttribute("count", "1");
      origin.appendChild(reference_documents);

      Element linkeddocument = xmlDocument.createElement("document");
      reference_documents.appendChild(linkeddocument);

      linkeddocument.appendChild(getTextElement("document_position_id", position.toString()));
      return this;
    }

  }

  /**
   * Creates the positions container on first use, then numbers positions from 1. For example, the
   * third call writes position_number 3 and sets count="3". Because count is rewritten on every
   * call, it always equals the number of positions added.
   */
  public Position addPosition() {
    if (elementPositions == null) {
      elementPositions = xmlDocument.createElement("positions");
      root.appendChild(elementPositions);
    }

    positionsCount++;
    Element position = xmlDocument.createElement("position");
    position.appendChild(getTextElement("position_number", positionsCount.toString()));
    elementPositions.appendChild(position);
    elementPositions.setAttribute("count", positionsCount.toString());
    return new Position(this, position);
  }

  public Document() throws ParserConfigurationException {
    super("documents", "document");
  }
}

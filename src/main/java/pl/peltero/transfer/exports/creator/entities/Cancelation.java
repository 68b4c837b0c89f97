/*
 * A cancellation entity, grouped under the type "document cancellations", whose setters append
 * number fields to the root in call order.
 */
package pl.peltero.transfer.exports.creator.entities;

import javax.xml.parsers.ParserConfigurationException;

import pl.peltero.transfer.exports.creator.base.EntityBase;

public class Cancelation extends EntityBase {
  public Cancelation() throws ParserConfigurationException {
    super("document cancellations", "cancellation");
  }

  public Cancelation setCancelationNumber(String number) {
    root.appendChild(getTextElement("cancellationnumber", number));
    return this;
  }

  public Cancelation setCancelledDocumentNumber(String number) {
    root.appendChild(getTextElement("cancelleddocumentnumber", number));
    return this;
  }
}

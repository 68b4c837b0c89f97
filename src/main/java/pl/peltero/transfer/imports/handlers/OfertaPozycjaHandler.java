/*
 * Handles one offer position node. Fields fill a single reused OfertaPozycja. When the node ends,
 * a clone of it is appended to the parent Oferta's position list and the working instance is
 * cleared. It has no child nodes and ignores attributes.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.Oferta;
import pl.peltero.transfer.imports.entities.OfertaPozycja;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class OfertaPozycjaHandler implements INodeHandler {

  private final OfertaPozycja pozycja_oferty = new OfertaPozycja();
  private final Oferta oferta;
  
  OfertaPozycjaHandler(Oferta oferta_)
  {
    this.oferta = oferta_;    
  }
  @Override
  public void registerFields(IFieldRegisterer fields) {
    BeanSetter.registerAllFields(fields, pozycja_oferty);
  }

  public void registerNodeHandlers(IHandlerRegisterer handlers) {}

  public void onStart(Attributes attrs) {}

  public void onEnd() throws Exception {
    // The list gets the clone, not the working object, because the working object is cleared right
    // after and refilled for the next position.
    oferta.getPozycjaOfertyList().add((OfertaPozycja) pozycja_oferty.clone());
    pozycja_oferty.clear();
  }

}

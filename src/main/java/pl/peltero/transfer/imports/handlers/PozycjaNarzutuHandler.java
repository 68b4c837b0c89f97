/*
 * Handles one markup position node inside a TabelaNarzutow. Fields fill a reused PozycjaNarzutu.
 * When the node ends, a clone is appended to the table's position list and the working object is
 * cleared. No child nodes or attributes are used.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.PozycjaNarzutu;
import pl.peltero.transfer.imports.entities.TabelaNarzutow;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class PozycjaNarzutuHandler implements INodeHandler {

  private final PozycjaNarzutu pozycja_narzutu = new PozycjaNarzutu();
  private final TabelaNarzutow tabela_narzutow;
  
  PozycjaNarzutuHandler(TabelaNarzutow tabela_narzutow_) {
    tabela_narzutow = tabela_narzutow_;
  }

  
  public void registerFields(IFieldRegisterer fields) {
    BeanSetter.registerAllFields(fields, pozycja_narzutu);
  }

  public void registerNodeHandlers(IHandlerRegisterer handlers) {}

  public void onStart(Attributes attrs) {}

  public void onEnd()  throws Exception{
    // The clone goes into the list instead of the working object, because the working object is
    // cleared and refilled for every following position.
    tabela_narzutow.getPozycjaNarzutuList().add((PozycjaNarzutu) pozycja_narzutu.clone());
    pozycja_narzutu.clear();
  }

}

/*
 * Handles one PLU node under a product. Fields fill a reused Plu. At node end a clone is appended
 * to the owning Towar's PLU list, and then the working Plu is cleared for the next node.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class PluHandler implements INodeHandler {

  private final Plu plu = new Plu();
  private final Towar towar;

  PluHandler(Towar towar_) {
    this.towar = towar_;
  }

  public void registerFields(IFieldRegisterer fields) {
    BeanSetter.registerAllFields(fields, plu);
  }

  public void registerNodeHandlers(IHandlerRegisterer handlers) {
  }

  public void onStart(Attributes attrs) {
  }

  public void onEnd() throws Exception {
    // Cloning before clear keeps each list entry apart from the working object that later nodes
    // refill.
    towar.getPluList().add((Plu) plu.clone());
    plu.clear();
  }

}

/*
 * Collects product entries. Each handled element fills a reused Towar, which on end is checked,
 * given a default kod, cloned into the shared list and cleared. The list comes from the caller:
 * either a KorzyscHandler's private list or a condition's product list. One handler instance can
 * therefore add many entries.
 */
package pl.peltero.transfer.imports.handlers.megapromocje;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.tools.Assert;
import pl.peltero.transfer.imports.entities.megapromocje.Towar;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class TowarHandler implements INodeHandler {
  private final Towar towar;
  private final List<Towar> towary;

  public TowarHandler(final List<Towar> towary) {
    towar = new Towar();
    this.towary = towary;
  }

  @Override
  public void registerFields(final IFieldRegisterer fields) {
    BeanSetter.registerAllFields(fields, towar);
  }

  @Override
  public void registerNodeHandlers(final IHandlerRegisterer handlers) {}

  @Override
  public void onStart(final Attributes atts) {}

  @Override
  public void onEnd() throws Exception {
    // The indeks check runs before the default is applied or anything is added.
    Assert.assertNotNull(towar.getIndeks(), "Brak indeksu.");

    if (towar.getKod() == null) {
      // A missing kod defaults to 6; a kod read from the element is kept as it is.
      towar.setKod(new Integer(6));
    }

    towary.add((Towar) towar.clone());
    towar.clear();
  }
}

/*
 * Reads one PoziomNarzutu record from its fields only, with no child nodes. It writes the record
 * on save and clears the single reused instance afterwards, so each record starts from empty
 * values.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.PoziomNarzutu;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class PoziomNarzutuHandler extends BaseEntityHandler {

  private final PoziomNarzutu poziom = new PoziomNarzutu();

  public PoziomNarzutuHandler(IEntityWriter writer, Import currentImport) {
    super(writer, currentImport);
  }

  @Override
  public void registerFields(IFieldRegisterer register) {
    BeanSetter.registerAllFields(register, poziom);
  }

  @Override
  public void registerNodeHandlers(IHandlerRegisterer register) {
  }

  @Override
  public void onSaveEntity() throws Exception {
    // The same instance is written for every record, and onClearEntity resets it between them.
    entityWriter.write(poziom);
  }

  @Override
  public void onClearEntity() {
    poziom.clear();
  }

}

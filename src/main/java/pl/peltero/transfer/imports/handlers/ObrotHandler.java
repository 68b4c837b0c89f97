/*
 * Collects one Obrot record from parsed fields, a date node and a supplier node, then writes it.
 * Plain fields go straight onto obrot through bean registration. Date parts build up in calendar.
 * Supplier data goes through a FirmaHandler built on the supplier object taken from obrot. On save
 * the supplier handler is finished first, then the date is copied in and the record is written.
 * Clearing resets obrot and calendar for the next record.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Obrot;
import pl.peltero.transfer.imports.handlers.docentities.FirmaHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ObrotHandler extends BaseEntityHandler {
  private final Obrot obrot = new Obrot();
  private final Calendar calendar = Calendar.getInstance();

  private final FirmaHandler supplierHandler = new FirmaHandler(obrot
          .getSupplier());

  public ObrotHandler(IEntityWriter writer, Import currentImport) {
    super(writer, currentImport);
  }

  @Override
  public void registerFields(IFieldRegisterer register) {
    BeanSetter.registerAllFields(register, obrot);
    // "dostawcaguid" goes to the supplier handler's GUID setter instead of to a bean field of
    // obrot.
    register.register("dostawcaguid", supplierHandler.getGuidSetter());
  }

  @Override
  public void registerNodeHandlers(IHandlerRegisterer register)
          throws Exception {
    register.register("date", new DateTimeHandler(calendar));
    register.register("supplier", supplierHandler);
  }

  @Override
  public void onSaveEntity() throws Exception {
    // The supplier is finished before the write so its data is complete when obrot is written.
    supplierHandler.onParentEnd();
    // The date is copied from calendar only here, at save time, after the date node has filled it.
    obrot.setDate(calendar.getTime());
    entityWriter.write(obrot);
  }

  @Override
  public void onClearEntity() {
    obrot.clear();
    calendar.clear();
  }
}

/*
 * Builds one Oferta from its fields, a list of positions and two dates, and writes it. Each
 * "pozycja" node is handled by an OfertaPozycjaHandler that appends to this oferta's list. The
 * "dataod" and "datado" nodes fill two calendars. Save copies both calendars into oferta and
 * writes it, and clear resets oferta and both calendars so the next record starts empty.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Oferta;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class OfertaHandler extends BaseEntityHandler {
  private final Oferta oferta = new Oferta();
  private final Calendar dataOd = Calendar.getInstance();
  private final Calendar dataDo = Calendar.getInstance();
  
  public OfertaHandler(IEntityWriter writer, Import currentImport) {
    super(writer, currentImport);
  }
  
  @Override
  public void registerFields(IFieldRegisterer register) {
    BeanSetter.registerAllFields(register, oferta);    
  }
  @Override
  public void registerNodeHandlers(IHandlerRegisterer register) throws Exception {
    // The child handler holds this same oferta instance, so its positions land in the record
    // written on save.
    register.register("pozycja", new OfertaPozycjaHandler(oferta));    
    register.register("dataod", new DateTimeHandler(dataOd));
    register.register("datado", new DateTimeHandler(dataDo));
  }
  @Override
  public void onSaveEntity() throws Exception {
    // Dates are taken from the calendars only at save, after their nodes have been parsed.
    oferta.setDataod(dataOd.getTime());
    oferta.setDatado(dataDo.getTime());
    entityWriter.write(oferta);    
  }
  @Override
  public void onClearEntity() {
    oferta.clear();
    dataOd.clear();
    dataDo.clear();
  }

}

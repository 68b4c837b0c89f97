/*
 * Collects one Platnosc from its fields and from "nominal" and "nominaly" child nodes, whose
 * handlers are given this same platnosc. It writes the record on save and clears it for the next
 * one.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Platnosc;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class PlatnoscHandler extends BaseEntityHandler {
  private final Platnosc platnosc = new Platnosc();
  
  public PlatnoscHandler(IEntityWriter writer, Import currentImport) {
    super(writer, currentImport);
  }

  @Override
  public void registerFields(IFieldRegisterer register) {
    BeanSetter.registerAllFields(register, platnosc);
  }
  @Override
  public void registerNodeHandlers(IHandlerRegisterer register)    
          throws Exception {
    // Both child handlers share the platnosc instance, so whatever they put into it is part of
    // what onSaveEntity writes.
    register.register("nominal", new NominalHandler(platnosc));
    register.register("nominaly", new NominalyHandler(platnosc));

  }
  @Override
  public void onSaveEntity() throws Exception {
    entityWriter.write(platnosc);
  }
  @Override
  public void onClearEntity() {
    // Clearing the one reused instance keeps values from one payment out of the next.
    platnosc.clear();
  }

}

/*
 * Reads one ProductStoreDetail from its fields, writes it on save and clears it for the next
 * record. The constructor also clears the instance, so the first record starts from the same
 * cleared state as later ones.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.ProductStoreDetail;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ProductStoreDetailHandler extends BaseEntityHandler {
  private final ProductStoreDetail psd = new ProductStoreDetail();

  public ProductStoreDetailHandler(IEntityWriter entityWriter,
          Import currentImport) {
    super(entityWriter, currentImport);
    // Puts psd into its cleared state before any field is parsed.
    onClearEntity();
  }

  @Override
  public void registerFields(IFieldRegisterer register) {
    BeanSetter.registerAllFields(register, psd);
  }

  @Override
  public void registerNodeHandlers(IHandlerRegisterer register) {
  }

  @Override
  public void onSaveEntity() throws Exception {
    entityWriter.write(psd);
  }

  @Override
  public void onClearEntity() {
    psd.clear();
  }

}

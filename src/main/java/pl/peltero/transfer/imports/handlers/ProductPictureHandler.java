/*
 * Reads one ProductPicture from its fields, with no child nodes. It writes the picture on save and
 * then clears the single reused instance, so the next picture starts from empty values.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.ProductPicture;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ProductPictureHandler extends BaseEntityHandler {
  private final ProductPicture picture = new ProductPicture();

  public ProductPictureHandler(IEntityWriter entityWriter,
          Import currentImport) {
    super(entityWriter, currentImport);
  }

  @Override
  public void registerFields(IFieldRegisterer register) {
    BeanSetter.registerAllFields(register, picture);
  }

  @Override
  public void registerNodeHandlers(IHandlerRegisterer register) {
  }

  @Override
  public void onSaveEntity() throws Exception {
    // The same picture instance is written for every record, and onClearEntity resets it in
    // between.
    entityWriter.write(picture);
  }

  @Override
  public void onClearEntity() {
    picture.clear();
  }
}

/*
 * Base for entity handlers. Subclasses fill a bean from fields and subnodes, while the final
 * onStart and onEnd drive the save-or-skip cycle through the import controller. Saved and skipped
 * entities both end with onClearEntity and a cleared debug logger.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.parser.interfaces.IBaseEntityHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public abstract class BaseEntityHandler implements IBaseEntityHandler {

  protected IEntityWriter entityWriter = null;
  public IEntityWriter getEntityWriter() {
    return entityWriter;
  }
  protected Import imp = null;
  public Import getImport() {
    return imp;
  }

  public BaseEntityHandler(IEntityWriter writer, Import _imp) {
    entityWriter = writer;
    imp = _imp;
  }

  abstract public void registerFields(IFieldRegisterer fields);
  abstract public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception;
  /**
   * Odpowiednik onEnd dla przelaczeniu na kolejna encje
   */
  public abstract void onSaveEntity() throws Exception;

  /**
   * To sie wykonuje jak encja jest pomijana.
   * Poza tym, i tak jest wykonywane onClearEntity()
   *
   */
  public void onSkipEntity() {
  }

  /**
   * Wykonuje sie w onEnd() i zeruje stan encji
   */
  abstract public void onClearEntity();

  /**
   * Only importable entities are announced to the controller; skipped ones get no start call.
   */
  public final void onStart(Attributes atts) throws Exception {
    if (imp.getImportController().isImportable())
          imp.getImportController().onEntityProcessStart();
  }

  public final void onEnd() throws Exception {
    if (imp.getImportController().isImportable()) {
      // Save must come before clear, since subclasses read their collected state, such as a
      // calendar, in onSaveEntity.
      onSaveEntity();
      onClearEntity();
      imp.getImportController().onEntityProcessed();
      imp.getDebugLogger().clear();
    }
    else {
      // Skipped entities are still cleared, so their partial data does not carry over into the
      // next entity.
      onSkipEntity();
      onClearEntity();
      imp.getImportController().onEntitySkipped();
      imp.getDebugLogger().clear();
    }
  }
  
  public boolean canProcess() {
    return !imp.isRepeated();
  }
}

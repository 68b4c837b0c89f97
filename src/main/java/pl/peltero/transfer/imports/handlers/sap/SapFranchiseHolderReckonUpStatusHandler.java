/*
 * Imports the verification status of a SAP franchise-holder reckon-up. Bean properties are set
 * directly on the entity, while verificationtime is parsed into a separate Calendar holder and
 * copied onto the entity when the record is saved. onClearEntity resets both objects so they can
 * be reused for the next record.
 */
package pl.peltero.transfer.imports.handlers.sap;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.sap.SapFranchiseHolderReckonUpStatus;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.handlers.ReimportableBaseEntityHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class SapFranchiseHolderReckonUpStatusHandler extends ReimportableBaseEntityHandler
{
  public SapFranchiseHolderReckonUpStatusHandler(IEntityWriter entityWriter, Import imp)
  {
    super(entityWriter, imp);

    // Starts from the same cleared state that the entity and the holder have after each saved
    // record.
    onClearEntity();
  }

  @Override
  public void registerFields(IFieldRegisterer fields)
  {
    // Maps matching elements directly onto the status bean's properties.
    BeanSetter.registerAllFields(fields, reckonUp);
  }

  @Override
  public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception
  {
    // The time element is parsed into the Calendar holder and reaches the entity only in
    // onSaveEntity.
    handlers.register("verificationtime", new DateTimeHandler(verificationtime));
  }

  @Override
  public void onSaveEntity() throws Exception
  {
    // Copies the parsed time onto the entity right before writing, because the holder is separate
    // from the bean.
    reckonUp.setVerificationtime(verificationtime.getTime());
    entityWriter.write(reckonUp);
  }

  @Override
  public void onClearEntity()
  {
    // The entity and the holder are cleared together so that no value from a previous record
    // survives.
    reckonUp.clear();
    verificationtime.clear();
  }

  /**
   * Single status bean reused for every record.
   */
  private SapFranchiseHolderReckonUpStatus reckonUp = new SapFranchiseHolderReckonUpStatus();
  /**
   * Final because DateTimeHandler keeps this exact instance from registration onwards; it is reset
   * with clear() instead of being reassigned.
   */
  private final Calendar verificationtime = Calendar.getInstance();
}

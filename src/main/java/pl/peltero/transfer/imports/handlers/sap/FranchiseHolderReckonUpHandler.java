/*
 * Builds a SAP franchise-holder reckon-up record, with its positions, from XML and passes it to
 * the entity writer. Plain elements go straight onto the reckonUp bean. The two dates and the
 * Base64 file are first parsed into holder objects and copied onto the bean only in onSaveEntity.
 * Each position element is filled into one reused scratch bean, and a clone of it is appended to
 * reckonUp's list when the element ends. onClearEntity resets the bean and every holder, so the
 * same objects can serve the next record.
 */
package pl.peltero.transfer.imports.handlers.sap;

import org.xml.sax.Attributes;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Base64File;
import pl.peltero.transfer.imports.entities.sap.SapFranchiseHolderReckonUp;
import pl.peltero.transfer.imports.entities.sap.SapFranchiseHolderReckonUpPosition;
import pl.peltero.transfer.imports.handlers.Base64FileHandler;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.handlers.ReimportableBaseEntityHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class FranchiseHolderReckonUpHandler extends ReimportableBaseEntityHandler
{
  public FranchiseHolderReckonUpHandler(IEntityWriter entityWriter, Import imp)
  {
    super(entityWriter, imp);

    // Brings the holders and the entity into the same cleared state they have after each saved
    // record.
    onClearEntity();
  }

  @Override
  public void registerFields(IFieldRegisterer fields)
  {
    // Registers reckonUp's bean properties as directly settable fields, so matching elements are
    // written onto the entity as they are parsed.
    BeanSetter.registerAllFields(fields, reckonUp);
  }

  @Override
  public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception
  {
    // Dates are parsed into Calendar holders rather than onto the bean; onSaveEntity converts them
    // with getTime().
    handlers.register("datefrom", new DateTimeHandler(datefrom));
    handlers.register("dateto", new DateTimeHandler(dateto));
    // The file content is decoded into the reused base64File holder, not into the entity.
    handlers.register("reckonupfile", new Base64FileHandler(base64File));
    // Each position element inside positions is handled by the inner handler below, which appends
    // it to reckonUp.
    handlers.register("positions", new SimpleListHandler("position", new FranchiseHolderReckonUpPositionHandler()));
  }

  @Override
  public void onSaveEntity() throws Exception
  {
    reckonUp.setDatefrom(datefrom.getTime());
    reckonUp.setDateto(dateto.getTime());
    // A clone is stored because base64File is cleared and reused for the next record, and that
    // clearing must not act on the object handed to the writer.
    reckonUp.setReckonupfile((Base64File) base64File.clone());
    entityWriter.write(reckonUp);
  }

  @Override
  public void onClearEntity()
  {
    // Clears every holder as well as the entity, so values from one record cannot reach the next
    // one.
    datefrom.clear();
    dateto.clear();
    base64File.clear();
    reckonUp.clear();
  }

  /**
   * Declared as an inner (non-static) class so that onEnd can reach the enclosing handler's
   * reckonUp.
   */
  public class FranchiseHolderReckonUpPositionHandler implements INodeHandler
  {
    /**
     * Scratch bean reused for every position element; only its clones are kept.
     */
    private SapFranchiseHolderReckonUpPosition position = new SapFranchiseHolderReckonUpPosition();

    public void registerFields(IFieldRegisterer fields)
    {
      BeanSetter.registerAllFields(fields, position);
    }

    public void registerNodeHandlers(IHandlerRegisterer handlers)
    {

    }

    public void onStart(Attributes atts)
    {
    }

    public void onEnd() throws Exception
    {
      // The clone has to be taken before clear(). Without the clone, every list entry would be
      // this same object and would end up empty.
      reckonUp.getPositions().add((SapFranchiseHolderReckonUpPosition) position.clone());
      position.clear();
    }
  }

  // Entity
  private SapFranchiseHolderReckonUp reckonUp = new SapFranchiseHolderReckonUp();

  // Fields
  private Calendar datefrom = Calendar.getInstance();
  /**
   * Holder for the parsed dateto element, copied onto the entity on save.
   */
  private Calendar dateto = Calendar.getInstance();
  /**
   * Reused decode target for reckonupfile; the entity receives a clone of it.
   */
  private Base64File base64File = new Base64File();
}

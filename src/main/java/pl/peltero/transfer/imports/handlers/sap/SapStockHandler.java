/*
 * Imports a SAP stock snapshot with its positions and passes it to the entity writer. Stock
 * properties go straight onto the stock bean, and the date element is parsed into a Calendar
 * holder that is copied onto the bean on save. Each position element fills one reused scratch
 * position, and a clone of it is appended to the stock's position list when the element ends.
 * onClearEntity resets the bean and the holder for the next record.
 */
package pl.peltero.transfer.imports.handlers.sap;

import org.xml.sax.Attributes;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.sap.SapStock;
import pl.peltero.transfer.imports.entities.sap.SapStockPosition;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.handlers.ReimportableBaseEntityHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class SapStockHandler extends ReimportableBaseEntityHandler
{
  public SapStockHandler(IEntityWriter writer, Import imp)
  {
    super(writer, imp);
  }

  @Override
  public void registerFields(IFieldRegisterer fields)
  {
    // Exposes the stock bean's properties as directly settable fields.
    BeanSetter.registerAllFields(fields, stock);
  }

  @Override
  public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception
  {
    // The element named date is parsed into stockDate and becomes the stock's date only in
    // onSaveEntity.
    handlers.register("date", new DateTimeHandler(stockDate));
    // Each position element inside positions is appended to stock by the inner handler.
    handlers.register("positions", new SimpleListHandler("position", new SapStockPositionHandler()));
  }

  @Override
  public void onSaveEntity() throws Exception
  {
    // Copies the parsed date onto the bean before the write.
    stock.setDate(stockDate.getTime());
    entityWriter.write(stock);
  }

  @Override
  public void onClearEntity()
  {
    // Resets the entity and the date holder so that the next snapshot starts empty.
    stock.clear();
    stockDate.clear();
  }

  /**
   * Private inner handler that writes into the enclosing handler's stock.
   */
  private class SapStockPositionHandler implements INodeHandler
  {
    /**
     * Scratch position reused for every position element.
     */
    private SapStockPosition position = new SapStockPosition();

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
      // Cloning before clearing keeps each appended entry independent of the reused scratch
      // object.
      stock.getPositions().add((SapStockPosition) position.clone());
      position.clear();
    }
  }

  // entity
  private SapStock stock = new SapStock();

  // fields
  private Calendar stockDate = Calendar.getInstance();
}

/*
 * Collects one return-order status record from nested XML nodes and hands it to the entity writer.
 * The header node fills the header object of the shared ReturnOrderStatus, and each
 * position_status element inside positions is added to its positions list through a PositionStatus
 * template. onSaveEntity writes that single instance, and onClearEntity resets it for the next
 * record.
 */
package pl.peltero.transfer.imports.handlers.returnorderpositionsstatus;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.returnorderpositionsstatus.PositionStatus;
import pl.peltero.transfer.imports.entities.returnorderpositionsstatus.ReturnOrderStatus;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.handlers.GenericNodeHandler;
import pl.peltero.transfer.imports.handlers.SimpleEntityListHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ReturnOrderPositionsStatusHandler extends BaseEntityHandler
{
  /**
   * Created once and reused for every record. The handlers registered below keep references to its
   * header and positions list, so it has to be reset in place with clear() rather than replaced.
   */
  private ReturnOrderStatus returnOrderStatus = new ReturnOrderStatus();

  public ReturnOrderPositionsStatusHandler(IEntityWriter entityWriter, Import imp)
  {
    super(entityWriter, imp);
  }

  /**
   * Nothing is registered here because all of this entity's data comes from the nested nodes
   * registered below.
   */
  @Override
  public void registerFields(IFieldRegisterer fields)
  {
  }

  @Override
  public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception
  {
    // The generic handler writes straight into the header object taken from the entity at
    // registration time.
    handlers.register("return_order_header", new GenericNodeHandler(returnOrderStatus.getReturnOrderHeader()));
    // Every position_status child of positions is parsed with the PositionStatus template and
    // appended to the entity's positions list.
    handlers.register("positions", new SimpleListHandler("position_status",
            new SimpleEntityListHandler<PositionStatus>(returnOrderStatus.getPositions(), new PositionStatus())));
  }

  @Override
  public void onSaveEntity() throws Exception
  {
    // Writes the same instance that is reused for the next record, so the writer receives whatever
    // state it holds at this moment.
    entityWriter.write(returnOrderStatus);
  }

  @Override
  public void onClearEntity()
  {
    returnOrderStatus.clear();
  }
}

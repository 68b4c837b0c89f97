/*
 * Handles an activity-status-change command element. Simple fields are bound to a single reusable
 * command object, and two list elements feed IntegerHandlers that get that object's lists.
 * onSaveEntity hands the object to the writer, and onClearEntity empties it for the next command.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.ActivityStatusChangeCommand;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ActivityStatusChangeCommandHandler extends BaseEntityHandler {
  /**
   * One instance serves every command element. The IntegerHandlers hold the list references taken
   * at registration, so if clear() replaced those lists, the handlers would fill detached lists.
   */
  private ActivityStatusChangeCommand activityStatusChangeCommand = new ActivityStatusChangeCommand();

  public ActivityStatusChangeCommandHandler(IEntityWriter writer, Import imp) {

    super(writer, imp);
  }

  @Override
  public void registerFields(IFieldRegisterer fields) {
    BeanSetter.registerAllFields(fields, activityStatusChangeCommand);
  }

  @Override
  public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
    // Each IntegerHandler gets the target list and the name of the child element to collect, so
    // type children fill the excluded product types.
    handlers.register("excludedproducttypes", new IntegerHandler(activityStatusChangeCommand.getExcludedproducttypes(), "type"));
    handlers.register("excludedactivitystatuses", new IntegerHandler(activityStatusChangeCommand.getExcludedactivitystatuses(), "status"));
  }

  @Override
  public void onSaveEntity() throws Exception {
    // Writes the shared object itself rather than a copy, so it is cleared only after this write.
    this.entityWriter.write(activityStatusChangeCommand);
  }

  @Override
  public void onClearEntity() {
    // Resets the object so that the next command element does not inherit fields or list entries.
    activityStatusChangeCommand.clear();
  }
}

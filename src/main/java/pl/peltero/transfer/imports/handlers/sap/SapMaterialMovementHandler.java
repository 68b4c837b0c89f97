/*
 * Imports SAP material movements, each with a list of products, and passes each one to the entity
 * writer. Movement properties go straight onto the movement bean, and the movement date is parsed
 * into a Calendar holder that is copied onto the bean when the record is saved. Each product
 * element fills one reused scratch product, and a clone of it is appended to the movement's
 * product list when the element ends.
 */
package pl.peltero.transfer.imports.handlers.sap;

import org.xml.sax.Attributes;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.sap.SapMaterialMovement;
import pl.peltero.transfer.imports.entities.sap.SapMaterialMovementProduct;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.handlers.ReimportableBaseEntityHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.parser.setters.StringField;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class SapMaterialMovementHandler extends ReimportableBaseEntityHandler
{
  public SapMaterialMovementHandler(IEntityWriter entityWriter, Import imp)
  {
    super(entityWriter, imp);
  }

  @Override
  public void registerFields(IFieldRegisterer fields)
  {
    // Exposes the movement bean's properties as directly settable fields.
    BeanSetter.registerAllFields(fields, movement);
  }

  @Override
  public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception
  {
    // The date is parsed into the holder and applied to the bean in onSaveEntity.
    handlers.register("movementdate", new DateTimeHandler(movementdate));
    // Each product element inside products is collected by the inner handler into movement's
    // product list.
    handlers.register("products", new SimpleListHandler("product", new SapMaterialMovementProductHandler()));
  }

  @Override
  public void onSaveEntity() throws Exception
  {
    // The parsed date is copied onto the bean just before writing, because the holder is kept
    // apart from the entity.
    movement.setMovementdate(movementdate.getTime());
    entityWriter.write(movement);
  }

  @Override
  public void onClearEntity()
  {
    // Resets the bean and the date holder so that the next movement starts empty.
    movement.clear();
    movementdate.clear();
  }

  /**
   * Inner class so that onEnd can add to the enclosing handler's movement.
   */
  public class SapMaterialMovementProductHandler implements INodeHandler
  {
    /**
     * Scratch product reused for every product element.
     */
    private SapMaterialMovementProduct product = new SapMaterialMovementProduct();

    public void registerFields(IFieldRegisterer fields)
    {
      BeanSetter.registerAllFields(fields, product);
      // The sapsourcedocumentnumber element is also written, as a string, into the product's
      // referencedocumentnumber property.
      fields.register("sapsourcedocumentnumber", new StringField(product, "referencedocumentnumber"));
    }

    public void registerNodeHandlers(IHandlerRegisterer handlers)
    {

    }

    public void onStart(Attributes atts)
    {
    }

    public void onEnd() throws Exception
    {
      // A clone is appended before clearing. Otherwise every list entry would share this one
      // object and would be wiped by clear().
      movement.getProducts().add((SapMaterialMovementProduct) product.clone());
      product.clear();
    }
  }

  // entity
  private SapMaterialMovement movement = new SapMaterialMovement();

  // fields
  private Calendar movementdate = Calendar.getInstance();

}

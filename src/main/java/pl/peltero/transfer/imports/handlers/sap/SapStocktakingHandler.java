/*
 * Imports a SAP stocktaking record with its products and hands it to the entity writer.
 * Stocktaking properties go directly onto the bean, and the datefrom and dateto elements are
 * parsed into Calendar holders that are copied onto the bean on save. Each product element fills
 * one reused scratch product, and a clone of it is appended to the stocktaking's product list when
 * the element ends. onClearEntity resets the bean and both holders for the next record.
 */
package pl.peltero.transfer.imports.handlers.sap;

import org.xml.sax.Attributes;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.sap.SapStocktaking;
import pl.peltero.transfer.imports.entities.sap.SapStocktakingProduct;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.handlers.ReimportableBaseEntityHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class SapStocktakingHandler extends ReimportableBaseEntityHandler
{
  public SapStocktakingHandler(IEntityWriter entityWriter, Import imp)
  {
    super(entityWriter, imp);
  }

  @Override
  public void registerFields(IFieldRegisterer fields)
  {
    // Maps matching elements directly onto the stocktaking bean's properties.
    BeanSetter.registerAllFields(fields, stocktaking);
  }

  @Override
  public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception
  {
    // The two range dates are parsed into separate holders and applied in onSaveEntity.
    handlers.register("datefrom", new DateTimeHandler(datefrom));
    handlers.register("dateto", new DateTimeHandler(dateto));
    // Each product element inside products is collected by the inner handler into the
    // stocktaking's product list.
    handlers.register("products", new SimpleListHandler("product", new SapStocktakingProductHandler()));
  }

  @Override
  public void onSaveEntity() throws Exception
  {
    // Both dates are copied from their holders onto the bean just before writing.
    stocktaking.setDatefrom(datefrom.getTime());
    stocktaking.setDateto(dateto.getTime());
    entityWriter.write(stocktaking);
  }

  @Override
  public void onClearEntity()
  {
    // The holders are cleared together with the entity so that no date carries over to the next
    // stocktaking.
    datefrom.clear();
    dateto.clear();
    stocktaking.clear();
  }

  /**
   * Inner class so that onEnd can reach the enclosing handler's stocktaking.
   */
  public class SapStocktakingProductHandler implements INodeHandler
  {
    /**
     * Scratch product reused for every product element.
     */
    private SapStocktakingProduct product = new SapStocktakingProduct();

    public void registerFields(IFieldRegisterer fields)
    {
      BeanSetter.registerAllFields(fields, product);
    }

    public void registerNodeHandlers(IHandlerRegisterer handlers)
    {
    }

    public void onStart(Attributes atts)
    {
    }

    public void onEnd() throws Exception
    {
      // Appends a clone and then clears the scratch object. Reversing the order, or skipping the
      // clone, would leave empty or shared entries in the list.
      stocktaking.getProducts().add((SapStocktakingProduct) product.clone());
      product.clear();
    }
  }

  // Entity
  private SapStocktaking stocktaking = new SapStocktaking();

  // Fields
  private Calendar datefrom = Calendar.getInstance();
  /**
   * Holder for the parsed dateto element, applied to the entity on save.
   */
  private Calendar dateto = Calendar.getInstance();
}

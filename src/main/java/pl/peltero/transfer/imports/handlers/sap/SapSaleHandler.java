/*
 * Imports one SAP sale record with four child lists and hands it to the entity writer. Sale
 * properties are set directly on the sale bean, and the sale date is parsed into a Calendar holder
 * that is copied onto the bean when the record is saved. Each of the four lists has its own
 * private inner handler, registered under its wrapper element. Each inner handler fills a reused
 * scratch entity and, when its element ends, appends a clone of it to the matching list of the
 * shared sale before clearing it. onClearEntity resets the sale and the date holder for the next
 * record.
 */
package pl.peltero.transfer.imports.handlers.sap;

import org.xml.sax.Attributes;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.sap.SapSale;
import pl.peltero.transfer.imports.entities.sap.SapSaleByPayment;
import pl.peltero.transfer.imports.entities.sap.SapSaleByProduct;
import pl.peltero.transfer.imports.entities.sap.SapSaleByVatRate;
import pl.peltero.transfer.imports.entities.sap.SapSaleCashierOperation;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.handlers.ReimportableBaseEntityHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class SapSaleHandler extends ReimportableBaseEntityHandler
{
  public SapSaleHandler(IEntityWriter writer, Import imp)
  {
    super(writer, imp);
  }

  public void registerFields(IFieldRegisterer fields)
  {
    // Maps matching elements directly onto the sale bean's properties.
    BeanSetter.registerAllFields(fields, sale);
  }

  public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception
  {
    // The sale date goes into the holder and is applied in onSaveEntity.
    handlers.register("saledate", new DateTimeHandler(saleDate));
    // Each wrapper element is registered with the name of its repeated child element and the inner
    // handler that appends that child to the matching list of sale.
    handlers.register("salebypayments", new SimpleListHandler("salebypayment", new SapSaleHandler.SapSaleByPaymentsHandler()));
    handlers.register("salebyproducts", new SimpleListHandler("salebyproduct", new SapSaleHandler.SapSaleByProductsHandler()));
    handlers.register("salebyvatrates", new SimpleListHandler("salebyvatrate", new SapSaleHandler.SapSaleByVatRatesHandler()));
    // Elements named cashiershiftoperation end up in the sale's cashierOperations list.
    handlers.register("cashiershiftoperations", new SimpleListHandler("cashiershiftoperation", new SapSaleHandler.SapSaleCashierShiftOperationsHandler()));
  }

  public void onSaveEntity() throws Exception
  {
    // Copies the parsed date onto the bean right before writing.
    sale.setSaledate(saleDate.getTime());
    entityWriter.write(sale);
  }

  public void onClearEntity()
  {
    // Resets the sale, including the child lists, together with the date holder.
    sale.clear();
    saleDate.clear();
  }

  /**
   * Each private inner handler reaches the enclosing sale and follows the same fill, clone and
   * clear cycle.
   */
  private class SapSaleByPaymentsHandler implements INodeHandler
  {
    private SapSaleByPayment entity = new SapSaleByPayment();

    public void registerFields(IFieldRegisterer fields)
    {
      BeanSetter.registerAllFields(fields, entity);
    }

    public void registerNodeHandlers(IHandlerRegisterer handlers)
    {
    }

    public void onStart(Attributes atts)
    {
    }

    public void onEnd() throws Exception
    {
      // The clone must come before clear(). Otherwise every list entry would be the same object
      // and would be empty.
      sale.getSaleByPayments().add((SapSaleByPayment) entity.clone());
      entity.clear();
    }
  }

  private class SapSaleByProductsHandler implements INodeHandler
  {
    private SapSaleByProduct entity = new SapSaleByProduct();

    public void registerFields(IFieldRegisterer fields)
    {
      BeanSetter.registerAllFields(fields, entity);
    }

    public void registerNodeHandlers(IHandlerRegisterer handlers)
    {
    }

    public void onStart(Attributes atts)
    {
    }

    public void onEnd() throws Exception
    {
      // Same clone-then-clear order as for payments; product rows go into the saleByProducts list.
      sale.getSaleByProducts().add((SapSaleByProduct) entity.clone());
      entity.clear();
    }
  }

  private class SapSaleByVatRatesHandler implements INodeHandler
  {
    private SapSaleByVatRate entity = new SapSaleByVatRate();

    public void registerFields(IFieldRegisterer fields)
    {
      BeanSetter.registerAllFields(fields, entity);
    }

    public void registerNodeHandlers(IHandlerRegisterer handlers)
    {
    }

    public void onStart(Attributes atts)
    {
    }

    public void onEnd() throws Exception
    {
      // VAT-rate rows are cloned into saleByVatRates, and the scratch entity is then reset for the
      // next element.
      sale.getSaleByVatRates().add((SapSaleByVatRate) entity.clone());
      entity.clear();
    }
  }

  private class SapSaleCashierShiftOperationsHandler implements INodeHandler
  {
    private SapSaleCashierOperation entity = new SapSaleCashierOperation();

    public void registerFields(IFieldRegisterer fields)
    {
      BeanSetter.registerAllFields(fields, entity);
    }

    public void registerNodeHandlers(IHandlerRegisterer handlers)
    {
    }

    public void onStart(Attributes atts)
    {
    }

    public void onEnd() throws Exception
    {
      // Cashier operations are cloned into the sale's cashierOperations list before the scratch
      // entity is cleared.
      sale.getCashierOperations().add((SapSaleCashierOperation) entity.clone());
      entity.clear();
    }
  }

  // entity
  private SapSale sale = new SapSale();

  // fields
  private Calendar saleDate = Calendar.getInstance();

}

/*
 * Builds one Promocja from its fields, position and benefit child nodes, and six date nodes, then
 * writes it. Child handlers share this promocja and append to its lists, while date nodes fill
 * separate calendars. On save, the separate purchase and sale dates are used whenever any of those
 * four is set. Otherwise the single dataod/datado range is copied into all four, which requires
 * the setup flag read in the constructor and both range dates. Clearing resets promocja and all
 * six calendars.
 */
package pl.peltero.transfer.imports.handlers;

import java.sql.SQLException;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.Assert;
import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Promocja;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class PromocjaHandler extends BaseEntityHandler {
  private final Promocja promocja = new Promocja();
  private final Calendar purchaseDateFrom = Calendar.getInstance();
  private final Calendar purchaseDateTo = Calendar.getInstance();
  private final Calendar saleDateFrom = Calendar.getInstance();
  private final Calendar saleDateTo = Calendar.getInstance();
  private final Calendar dataOd = Calendar.getInstance();
  private final Calendar dataDo = Calendar.getInstance();
  
  /**
   * Read once at construction from a program setup key. When true, it lets the single date range
   * stand in for the purchase and sale dates.
   */
  private boolean replaceDateEnabled = false;  
  public PromocjaHandler(IEntityWriter writer, Import currentImport)
          throws SQLException {
    super(writer, currentImport);
    // Reading the setup may throw SQLException, which the constructor passes on.
    replaceDateEnabled = new NewSetupKey().get("Parametry programu",
            "Importy", "Promocje",
            "Jeden zakres datowy dla warunków sprzedaży i zakupu")
            .getBoolean();
  }

  @Override
  public void registerFields(IFieldRegisterer register) {
    BeanSetter.registerAllFields(register, promocja);
  }

  @Override
  public void registerNodeHandlers(IHandlerRegisterer register)
          throws Exception {
    register.register("promocjapoz", new PromocjaPozHandler(promocja));
    register
            .register("promocjakorzysc", new PromocjaKorzyscHandler(promocja));

    register.register("purchasedateto", new DateTimeHandler(purchaseDateTo));
    register
            .register("purchasedatefrom", new DateTimeHandler(purchaseDateFrom));
    register.register("saledatefrom", new DateTimeHandler(saleDateFrom));
    register.register("saledateto", new DateTimeHandler(saleDateTo));
    register.register("dataod", new DateTimeHandler(dataOd));
    register.register("datado", new DateTimeHandler(dataDo));
    
    // The calendars are cleared after registration so the first record begins with no dates set.
    purchaseDateFrom.clear();
    purchaseDateTo.clear();
    saleDateFrom.clear();
    saleDateTo.clear();
    dataOd.clear();
    dataDo.clear();
  }

  @Override
  public void onSaveEntity() throws Exception {
    // Any one of the four separate dates selects this branch. All four are then copied, including
    // ones the input did not set.
    if (purchaseDateFrom.isSet() || purchaseDateTo.isSet()
            || saleDateFrom.isSet() || saleDateTo.isSet())
    {
      promocja.setPurchasedatefrom(purchaseDateFrom.getTime());
      promocja.setPurchasedateto(purchaseDateTo.getTime());
      promocja.setSaledatefrom(saleDateFrom.getTime());
      promocja.setSaledateto(saleDateTo.getTime());      
    } else {
      // no separate purchase/sale dates: the single date range is used for both
      Assert.assertTrue(replaceDateEnabled && dataOd.isSet() && dataDo.isSet());
      promocja.setSaledatefrom(dataOd.getTime());
      promocja.setSaledateto(dataDo.getTime());
      promocja.setPurchasedatefrom(dataOd.getTime());
      promocja.setPurchasedateto(dataDo.getTime());     
    }

    entityWriter.write(promocja);
  }

  @Override
  public void onClearEntity() {
    // Every calendar is cleared along with the record, otherwise dates from one promotion would
    // decide the branch taken for the next.
    promocja.clear();
    purchaseDateTo.clear();
    purchaseDateFrom.clear();
    saleDateFrom.clear();
    saleDateTo.clear();
    dataOd.clear();
    dataDo.clear();    
  }

}

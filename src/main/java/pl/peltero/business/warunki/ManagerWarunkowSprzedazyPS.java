/*
 * Wraps stored procedures of the MGRMARKWARSPRZ database package to add, modify and delete sale
 * conditions. The constructor prepares four callable statements once and registers output 1 as the
 * integer return value on three of them. It reads a store setup flag that decides whether label
 * creation is requested, and builds a helper for deletion by condition type. The insert, modify
 * and delete methods bind their named parameters from a WarunekSprzedazy, execute, and turn the
 * returned code into a ManagerResult. The statements are reused across calls and are released only
 * by close.
 */
package pl.peltero.business.warunki;

import java.sql.SQLException;
import java.sql.Types;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.peltero.db.ISession;
import pl.peltero.db.StoredProc;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.entities.WarunekSprzedazy;

/**
 * Tworzy, modyfikuje i usuwa warunki sprzedazy w trwalym systemie.
 */
public final class ManagerWarunkowSprzedazyPS extends BaseSaleConditionManager {

  private static final Logger log = LoggerFactory.getLogger(ManagerWarunkowSprzedazyPS.class);

  /**
   * Statements are created once in the constructor and rebound on every call, so one instance runs
   * one call at a time per statement.
   */
  StoredProc sp_del;
  StoredProc sp_add;
  StoredProc modifyConditionProc;
  StoredProc sp_delAllFromTomorrow;
  /**
   * Handles bulk deletion filtered by SupportedHqConditionType; this class only forwards the
   * type-based deleteAll calls to it.
   */
  HqConditionDeletionByTypeManager conditionDeletionManager;
  /**
   * Read once at construction, so a later change to the setup key is not seen by an existing
   * instance; sent to add, modify and delete as the create_labels flag.
   */
  boolean generujEtykiety;

  public ManagerWarunkowSprzedazyPS(ISession sess) throws SQLException {
    super(sess);
    log.debug("Creating instance of {}", ManagerWarunkowSprzedazyPS.class.getName());

    sp_add = sess.createStoredProc(
        "{ :return_value = call MGRMARKWARSPRZ.AddCondition(:correct_dates, :defragment, :ignore_product_attr, :product_id, :promotion_id, :date_from, :date_to, :is_disabled, :margin, :user_id, :blockade, :printed_label, :sent_price, "
            + ":sale_price, :hq_sale_condition_id, :priority, :suggested_sale_price, :alternative_prices, :source_organization_level, :max_sale_price, :discount_reason_id, :additional_info, :par_operation_type, :create_labels )}");
    // Index 1 is the :return_value placeholder, which insert reads after execute to build its
    // ManagerResult.
    sp_add.registerOutParameter(1, Types.INTEGER);

    modifyConditionProc = sess.createStoredProc(
        "{:return_value = call MgrMarkWarSprz.ModifyCondition(  " + ":sale_condition_id, :correct_dates, "
            + ":restore_overlayed, :defragment, :ignore_product_attr, " + ":product_id, :promotion_id, "
            + ":date_from, :date_to, :is_disabled, " + ":margin, :user_id, " + ":blockade, :printed_label, "
            + ":sent_price, :sale_price, " + ":hq_sale_condition_id, :priority, :suggested_sale_price, "
            + ":alternative_prices, :source_organization_level, :discount_reason_id, :additional_info, :new_conditions_from_tomorrow, :create_labels )}");
    modifyConditionProc.registerOutParameter(1, Types.INTEGER);

    sp_del = sess.createStoredProc(
        "{:return_value = call MGRMARKWARSPRZ.Kill(  " + ":sale_condition_id, :user_id, " + ":restore_overlayed, "
            + ":defragment, :ignore_product_attr, :create_labels, :days_offset)}");
    sp_del.registerOutParameter(1, Types.INTEGER);

    // No output is registered here, so the overload without parameters returns nothing and has no
    // result to check.
    sp_delAllFromTomorrow = sess.createStoredProc("{call MGRMARKWARSPRZ.DeleteAllFromTomorrow()}");
    
    // Looks up the store setup path ending in the label-generation key and reads it as a boolean.
    generujEtykiety = new NewSetupKey().get("Parametry sklepu", "Towary", "Warunki", "Sprzedaży", "Generuj etykiety").getBoolean();

    this.conditionDeletionManager = new HqConditionDeletionByTypeManager(sess);
  };

  public final ManagerResult insert(WarunekSprzedazy war, Double dMarza, boolean bThrowExceptions,
      boolean bCorrectDates, boolean bDefragment, boolean bIgnoreTowarAttr, OperationType operationType)
      throws SQLException {
    // Each boolean option goes to the procedure as a numeric flag, for example bCorrectDates true
    // becomes 1 and false becomes 0.
    sp_add.setInt("correct_dates", bCorrectDates ? 1 : 0);
    sp_add.setInt("defragment", bDefragment ? 1 : 0);
    sp_add.setInt("ignore_product_attr", bIgnoreTowarAttr ? 1 : 0);
    sp_add.setLong("product_id", war.getLtowarref());
    sp_add.setLong("promotion_id", war.getLpromoref());
    // Both dates go through DateTime.getTDateTime and are passed as doubles, not as SQL dates.
    sp_add.setDouble("date_from", DateTime.getTDateTime(war.getDataod()));
    sp_add.setDouble("date_to", DateTime.getTDateTime(war.getDatado()));
    // A new condition is always added enabled, with printed_label and sent_price at 0.
    sp_add.setInt("is_disabled", 0);
    sp_add.setDouble("margin", dMarza);
    sp_add.setLong("user_id", war.getLuzytkref());
    sp_add.setInt("blockade", war.getByblokada());
    sp_add.setInt("printed_label", 0);
    sp_add.setInt("sent_price", 0);
    sp_add.setDouble("sale_price", war.getDcenasprzed());
    sp_add.setLong("hq_sale_condition_id", war.getLwarsprzcentrref());
    sp_add.setInt("priority", war.getNpriority());
    // The suggested price is given the same value as the sale price.
    sp_add.setDouble("suggested_sale_price", war.getDcenasprzed());
    sp_add.setString("alternative_prices", war.getAlternativepricesxml());
    sp_add.setInt("source_organization_level", war.getSource_organization_level());
    // Only insert passes a maximum sale price; the modify call has no such parameter.
    sp_add.setDouble("max_sale_price", war.getMax_sale_price());
    sp_add.setLong("discount_reason_id", war.getDiscount_reason_id());
    sp_add.setClob("additional_info", war.getAdditional_info_xml());
    // The operation type is passed as its numeric code from getType.
    sp_add.setInt("par_operation_type", operationType.getType());
    sp_add.setInt("create_labels", generujEtykiety ? 1 : 0);

    sp_add.execute();
    // The product is passed to the inherited insertProduct after the call, before the return code
    // is read, whatever that code is.
    insertProduct(war.getLtowarref());
    // The value at index 1 can only be read after execute has run.
    return ManagerResult.getManagerResult(sp_add.getInt(1));
  }

  /**
   * Modyfikuje warunek sprzedazy w trwalej bazie danych
   */
  public final ManagerResult modify(WarunekSprzedazy c, Double margin, boolean restoreOverlayed,
      boolean correctDates, boolean defragment, boolean ignoreProductAttributes, boolean newConditionsFromTomorrow)
      throws SQLException {
    modifyConditionProc.setInt("restore_overlayed", restoreOverlayed ? 1 : 0);
    // The existing condition is found by its own id, which insert does not need.
    modifyConditionProc.setLong("sale_condition_id", c.getLwarsprzref());
    modifyConditionProc.setInt("correct_dates", correctDates ? 1 : 0);
    modifyConditionProc.setInt("defragment", defragment ? 1 : 0);
    modifyConditionProc.setInt("ignore_product_attr", ignoreProductAttributes ? 1 : 0);
    modifyConditionProc.setLong("product_id", c.getLtowarref());
    modifyConditionProc.setLong("promotion_id", c.getLpromoref());
    modifyConditionProc.setDouble("date_from", DateTime.getTDateTime(c.getDataod()));
    modifyConditionProc.setDouble("date_to", DateTime.getTDateTime(c.getDatado()));
    modifyConditionProc.setInt("is_disabled", 0);
    modifyConditionProc.setDouble("margin", margin);
    modifyConditionProc.setLong("user_id", c.getLuzytkref());
    modifyConditionProc.setInt("blockade", c.getByblokada());
    modifyConditionProc.setInt("printed_label", 0);
    modifyConditionProc.setInt("sent_price", 0);
    modifyConditionProc.setDouble("sale_price", c.getDcenasprzed());
    // Bound to null here, whereas insert passes the entity's central condition reference.
    modifyConditionProc.setLong("hq_sale_condition_id", null);
    modifyConditionProc.setInt("priority", c.getNpriority());
    modifyConditionProc.setDouble("suggested_sale_price", c.getDcenasprzed());
    modifyConditionProc.setString("alternative_prices", c.getAlternativepricesxml());
    modifyConditionProc.setInt("source_organization_level", c.getSource_organization_level());
    modifyConditionProc.setLong("discount_reason_id", c.getDiscount_reason_id());
    modifyConditionProc.setClob("additional_info", c.getAdditional_info_xml());
    // Passed to the procedure as a 0 or 1 flag like the other options.
    modifyConditionProc.setInt("new_conditions_from_tomorrow", newConditionsFromTomorrow ? 1 : 0);
    modifyConditionProc.setInt("create_labels", generujEtykiety ? 1 : 0);
    modifyConditionProc.execute();
    return ManagerResult.getManagerResult(modifyConditionProc.getInt(1));
  }

  /**
   * Removes one condition by id; the user id is passed along with it, and the restore, defragment
   * and attribute options are sent as 0 or 1 flags.
   */
  public final ManagerResult delete(WarunekSprzedazy war, boolean bRestoreOverlayed, boolean bDefragment,
      boolean bIgnoreTowarAttr, Integer daysOffset) throws SQLException {
    sp_del.setLong("sale_condition_id", war.getLwarsprzref());
    sp_del.setLong("user_id", war.getLuzytkref());
    sp_del.setInt("restore_overlayed", bRestoreOverlayed ? 1 : 0);
    sp_del.setInt("defragment", bDefragment ? 1 : 0);
    sp_del.setInt("ignore_product_attr", bIgnoreTowarAttr ? 1 : 0);
    sp_del.setInt("create_labels", generujEtykiety ? 1 : 0);
    // The offset is passed to the procedure as given.
    sp_del.setInt("days_offset", daysOffset);
    sp_del.execute();
    return ManagerResult.getManagerResult(sp_del.getInt(1));
  }

  /**
   * Usuwa wszystkie warunki sprzedaży od jutra, bez żadnej filtacji po typie.
   */
  public void deleteAllFromTomorrow() throws SQLException {
    // Runs the procedure with no arguments, so no filtering by condition type takes place.
    sp_delAllFromTomorrow.execute();
  }

  /**
   * Usuwa wszystkie warunki sprzedaży dla danego typu z centrali od jutra.
   *
   * @param conditionType typ warunskow sprzedazy
   * @throws SQLException
   */
  public void deleteAllFromTomorrow(SupportedHqConditionType conditionType) throws SQLException {
    // Forwards to the deletion helper, which applies the type filter and the from-tomorrow timing.
    conditionDeletionManager.deleteAllSaleConditionsFromTomorrow(conditionType);
  }

  /**
   * Usuwa wszystkie warunki sprzedaży dla danego typu z centrali od teraz.
   *
   * @param conditionType typ warunskow sprzedazy
   * @throws SQLException
   */
  public void deleteAllFromNow(SupportedHqConditionType conditionType) throws SQLException {
    // Same as the from-tomorrow overload but calls the helper's from-now variant.
    this.conditionDeletionManager.deleteAllSaleConditionsFromNow(conditionType);
  }

  @Override
  public void close() throws SQLException {
    // Base resources are closed first, then each statement and the deletion helper through
    // ResourceCloser.
    super.close();
    ResourceCloser.close(sp_del);
    ResourceCloser.close(sp_add);
    ResourceCloser.close(modifyConditionProc);
    ResourceCloser.close(sp_delAllFromTomorrow);
    ResourceCloser.close(conditionDeletionManager);
    
  }

  @Override
  protected String getDefragProcedureName() {
    // Supplies the package procedure name that the base class asks for through this hook.
    return "MGRMARKWARSPRZ.DefragmentCollectedProducts";
  }

  @Override
  protected String getAddToDeleteAllFromBufferProcedureName() {
    // Returns the name of the procedure that adds an entry to the delete-all buffer, for the base
    // class to call.
    return "MGRMARKWARSPRZ.addToDeleteAllFromBuffer";
  }

  @Override
  protected String getDeleteAllFromNowProcedureName() {
    // Returns the name of the delete-all-from-now procedure, for the base class to call.
    return "MGRMARKWARSPRZ.DeleteAllFromNow";
  }

}

/*
 * Updates existing product-group rows in Towar from imported GrupaTowarowa entities. init prepares
 * the update statement, a class lookup by GUID and a label-type lookup by group index, and it gets
 * the group path, brand, commission group and classification lookups; write needs init to have
 * run. For each group, the subclass's createGroup decides whether to go on. Then the order method
 * default, class, label type, commission group and classification are filled in, every column is
 * bound, and the update runs. Subclasses add columns through getAdditionalUpdateColumns and
 * setAdditionalFieldsUpdate, which must use matching parameter names.
 */
package pl.peltero.transfer.imports.writers.common;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.towar.ReservedChars;
import pl.peltero.business.towar.SposobZamawianiaTowaru;
import pl.peltero.business.towar.TowarCharValidators;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.GrupaTowarowa;
import pl.peltero.transfer.imports.types.IBrandLookup;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.Product.ProductClassificationLookup;

public abstract class BaseProductGroupWriter implements IEntityWriter
{
  private ISession session;
  private NamedFieldQuery updateGrupaStmt;
  private NamedFieldQuery qryKlasaLookup;
  private NamedFieldQuery qryEtykietaLookup;
  protected IGroupPath groupPath;
  private IBrandLookup brandLookup;
  private CommissionGroupLookup commissionGroupLookup;
  protected ProductClassificationLookup classificationLookup;

  @Override public void init(Import imp) throws Exception
  {
    session = imp.getSession();
    updateGrupaStmt = session.createNamedFieldQuery(updateGrupaSQL());
    // If no class matches the GUID, lklasaref keeps whatever value the entity already had.
    qryKlasaLookup = session.createNamedFieldQuery("\n select"
                                                       + "\n \tlKlasaRef "
                                                       + "\n from"
                                                       + "\n \tKlasa"
                                                       + "\n where"
                                                       + "\n \tguid = :guid ");
    // Only rows of the group with a non-zero label type and byCode other than 6 count; write takes
    // the first one.
    qryEtykietaLookup = session.createNamedFieldQuery("select"
                                                          + "\n \tnTypEtykiety"
                                                          + "\n from"
                                                          + "\n \tTowar"
                                                          + "\n where"
                                                          + "\n \tcoalesce(nTypEtykiety, 0) <> 0"
                                                          + "\n \tand byCode <> 6"
                                                          + "\n \tand sGrIndex = :group_index");
    groupPath = getGroupPath(imp);
    brandLookup = imp.getBrandLookup();
    commissionGroupLookup = new CommissionGroupLookup(imp.getSession());
    classificationLookup = new ProductClassificationLookup(session);
  }

  /**
   * The subclass columns are appended straight after classification_id, so they must start with a
   * comma. The WHERE clause touches only rows of that group index with byCode below 6, so a row
   * with byCode 6 is never changed.
   */
  private String updateGrupaSQL()
  {
    return new StringBuilder().append("\n update Towar set ")
        .append("\n sNazwa = :name,")
        .append("\n brandId = :brand_id,")
        .append("\n byVat = :vat_rate_id,")
        .append("\n byCode = :hierarchy_code,")
        .append("\n bWagowy = :is_weight_product,")
        .append("\n nSposobZam = :order_method,")
        .append("\n sSposobZamArg = :order_method_args,")
        .append("\n nZapasDniMin = :minimal_stock_in_days,")
        .append("\n nZapasDniOpt = :optimal_stock_in_days,")
        .append("\n nOkresUsred = :calculation_period,")
        .append("\n nJmSprz = :sale_measure_unit,")
        .append("\n nJmBase = :base_measure_unit,")
        .append("\n nMarza = :margin,")
        .append("\n bEtykieta = :is_labeled,")
        .append("\n nTypEtykiety = :label_type,")
        .append("\n sPkwiu = :pkwiu,")
        .append("\n nOkresPrzydatnosci = :stock_usable_in_days,")
        .append("\n lKlasaRef = :class_id,")
        .append("\n byRabatowy = :is_rabate_type,")
        .append("\n bWielewydan = :is_multi_edition, ")
        .append("\n nTypMetki = :ticket_type,")
        .append("\n commissionGroupId = :commission_group_id,")
        .append("\n alternative_prices_allowed = :alternative_prices_allowed,")
        .append("\n classification_id = :classification_id")
        .append(getAdditionalUpdateColumns())
        .append("\n where sgrindex = :group_index and byCode < ")
        .append(6).toString();
  }

  protected abstract String getAdditionalUpdateColumns();

  protected abstract IGroupPath getGroupPath(Import imp) throws SQLException;

  @Override public void write(Object entity) throws Exception
  {
    GrupaTowarowa grupa = (GrupaTowarowa)entity;
    // When the subclass's createGroup returns false, nothing is looked up or updated.
    if (!createGroup(grupa))
      return;

    if (grupa.getNsposobzam() == null)
    {
      // A group without an order method defaults to the optimal-stock method.
      grupa.setNsposobzam(SposobZamawianiaTowaru.OptimalStock.intVal());
    }
    // lKlasaRef lookup
    qryKlasaLookup.setString("guid", grupa.getKlasaguid());
    try (ResultSet rs = qryKlasaLookup.executeQuery())
    {
      BoxingResultSet brs = new BoxingResultSet(rs);
      if (brs.next())
      {
        grupa.setLklasaref(brs.getLongObject("lklasaref"));
      }
    }
    // label type taken from the group's products, 1 by default
    qryEtykietaLookup.setString("group_index", grupa.getSgrindex());
    try (ResultSet rs = qryEtykietaLookup.executeQuery())
    {
      BoxingResultSet brs = new BoxingResultSet(rs);
      if (brs.next())
      {
        grupa.setNtypetykiety(brs.getIntObject("nTypEtykiety"));
      }
      else
      {
        // With no matching product in the group, the label type falls back to 1.
        grupa.setNtypetykiety(1);
      }
    }
    // Only the GUID is passed, so the commission number plays no part in this match.
    Long id = commissionGroupLookup.getLong(grupa.getCommissiongroupguid());
    grupa.setCommissiongroupid(id);
    grupa.setClassification_id(classificationLookup.getClassificationId(grupa.getClassification_code()));

    // The name goes through ReservedChars.convert with the product-name validator before it is
    // bound.
    updateGrupaStmt.setString("name", ReservedChars.convert(grupa.getSnazwa(), TowarCharValidators.getNameValidator()));
    updateGrupaStmt.setString("group_index", grupa.getSgrindex());

    updateGrupaStmt.setLong("brand_id", brandLookup.getBrandId(grupa.getSmarka()));

    updateGrupaStmt.setInt("vat_rate_id", grupa.getByvat());
    updateGrupaStmt.setInt("hierarchy_code", grupa.getBycode());
    updateGrupaStmt.setBoolean("is_weight_product", grupa.getBwagowy());
    updateGrupaStmt.setInt("order_method", grupa.getNsposobzam());
    updateGrupaStmt.setString("order_method_args", grupa.getSsposobzamarg());
    updateGrupaStmt.setInt("minimal_stock_in_days", grupa.getNzapasdnimin());
    updateGrupaStmt.setInt("optimal_stock_in_days", grupa.getNzapasdniopt());
    updateGrupaStmt.setInt("calculation_period", grupa.getNokresusred());
    updateGrupaStmt.setInt("sale_measure_unit", grupa.getNjmsprz());
    updateGrupaStmt.setInt("base_measure_unit", grupa.getNjmbase());
    updateGrupaStmt.setDouble("margin", grupa.getNmarza());
    updateGrupaStmt.setBoolean("is_labeled", grupa.getBetykieta());
    updateGrupaStmt.setString("pkwiu", grupa.getSpkwiu());
    updateGrupaStmt.setInt("stock_usable_in_days", grupa.getNokresprzydatnosci());
    updateGrupaStmt.setLong("class_id", grupa.getLklasaref());
    updateGrupaStmt.setInt("is_rabate_type", grupa.getByrabatowy());
    updateGrupaStmt.setBoolean("is_multi_edition", grupa.getBwielewydan());
    updateGrupaStmt.setInt("ticket_type", grupa.getNtypmetki());
    updateGrupaStmt.setInt("label_type", grupa.getNtypetykiety());
    updateGrupaStmt.setLong("commission_group_id", grupa.getCommissiongroupid());
    updateGrupaStmt.setBoolean("alternative_prices_allowed", grupa.getAlternativepricesallowed());
    updateGrupaStmt.setLong("classification_id", grupa.getClassification_id());
    // Subclass parameters must be bound before executeUpdate; unbound names from
    // getAdditionalUpdateColumns would leave the statement incomplete.
    setAdditionalFieldsUpdate(updateGrupaStmt, grupa);
    updateGrupaStmt.executeUpdate();

  }

  protected abstract void setAdditionalFieldsUpdate(NamedFieldQuery query, GrupaTowarowa grupa) throws SQLException;

  protected abstract boolean createGroup(GrupaTowarowa grupa) throws SQLException;

  /**
   * brandLookup and classificationLookup are not closed here.
   */
  @Override public void close() throws Exception
  {
    ResourceCloser.close(updateGrupaStmt);
    ResourceCloser.close(qryKlasaLookup);
    ResourceCloser.close(qryEtykietaLookup);
    ResourceCloser.close(groupPath);
    ResourceCloser.close(commissionGroupLookup);
  }
}
